/*
 * Bundles a position with two integers, circleLike and circleLikeNum, all set by the constructor
 * and each changeable through its own setter. The class interprets none of them; their meaning
 * lies with whoever reads the getters.
 */
package com.quavilix.consortium.bean.rxbus;

/**
 * 联盟圈点赞状态变化的通知，刷新列表中那一行
 */
public class PublishCircleSuc {
    private int position;
    private int circleLike;
    private int circleLikeNum;

    public PublishCircleSuc(int position, int circleLike, int circleLikeNum) {
        this.position = position;
        this.circleLike = circleLike;
        this.circleLikeNum = circleLikeNum;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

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
