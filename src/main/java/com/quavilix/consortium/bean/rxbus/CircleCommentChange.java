/*
 * Carries a comment count, a circle id and a position, all given at construction; each field also
 * has a setter, so any holder of the instance can change them later.
 */
package com.quavilix.consortium.bean.rxbus;

/**
 * 联盟圈评论数变化的通知
 */
public class CircleCommentChange {
    /**
     * Stored as given; nothing here rejects negative counts or positions.
     */
    private int commentCount;
    private String circleId;
    private int position;

    public CircleCommentChange(int commentCount, String circleId, int position) {
        this.commentCount = commentCount;
        this.circleId = circleId;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }
}
