package com.quavilix.consortium.bean.java_bean;

/**
 * The answer to liking a comment: the comment's like state now (1 liked, 2 not) and its count.
 */
public class CommentZanBean {
    private int type;
    private int comLikeNumber;

    public int getType() {
        return type;
    }

    public int getComLikeNumber() {
        return comLikeNumber;
    }
}
