/*
 * Carries a like flag and a like count as two ints with plain accessors, and both read 0 until
 * their setters run.
 */
package com.quavilix.consortium.bean.java_bean;

public class CircleLikeBean {

    /**
     * circleLike : 0
     * circleLikeNum : 23
     */

    private int circleLike;
    private int circleLikeNum;

    public int getCircleLike() {
        return circleLike;
    }

    public void setCircleLike(int circleLike) {
        this.circleLike = circleLike;
    }

    public int getCircleLikeNum() {
        return circleLikeNum;
    }

    public void setCircleLikeNum(int circleLikeNum) {
        this.circleLikeNum = circleLikeNum;
    }
}
