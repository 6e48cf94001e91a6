/*
 * Holds one page of circle posts: total from the server and the page's posts in rows. Each post
 * carries its author (uid, nickname, photo), time, text, media (image list or video URL and cover)
 * and counters. Only the like count, like state, comment count and follow state have setters, so a
 * screen can update those on the held post after an action without reloading it.
 */
package com.quavilix.consortium.bean.net_bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of circle posts.
 */
public class CircleListResponse {
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One post. Serializable: it goes to the detail screens as the extra "data".
     * circleInfoType 1 images, 2 video, 3 text; circleLike 1 liked; circleFocus 1 followed, 2 not.
     * createTime is in ms.
     */
    public static class RowsBean implements Serializable {
        private String id;
        private String uid;
        private String nickname;
        private String userPhoto;
        private long createTime;
        private String circleText;
        /**
         * Like state and like count are separate fields; a like toggle must set both, for example
         * circleLike to 1 and circleLikeNum from 7 to 8.
         */
        private int circleLikeNum;
        private int circleLike;
        /**
         * Has a setter so the count can be raised after a comment is sent; the comments themselves
         * come in CircleCommentsResponse.
         */
        private int circleCommentNum;
        private int circleFocus;
        private int circleInfoType;
        /**
         * No initializer, so it is null when the answer has no image list; check before reading
         * its size.
         */
        private List<String> circlesImgList;
        private String circleVideoUrl;
        private String circleCover;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getCircleText() {
            return circleText;
        }

        public int getCircleLikeNum() {
            return circleLikeNum;
        }

        public void setCircleLikeNum(int circleLikeNum) {
            this.circleLikeNum = circleLikeNum;
        }

        public int getCircleLike() {
            return circleLike;
        }

        public void setCircleLike(int circleLike) {
            this.circleLike = circleLike;
        }

        public int getCircleCommentNum() {
            return circleCommentNum;
        }

        public void setCircleCommentNum(int circleCommentNum) {
            this.circleCommentNum = circleCommentNum;
        }

        public int getCircleFocus() {
            return circleFocus;
        }

        public void setCircleFocus(int circleFocus) {
            this.circleFocus = circleFocus;
        }

        public int getCircleInfoType() {
            return circleInfoType;
        }

        public List<String> getCirclesImgList() {
            return circlesImgList;
        }

        public String getCircleVideoUrl() {
            return circleVideoUrl;
        }

        public String getCircleCover() {
            return circleCover;
        }
    }
}
