/*
 * Holds one page of comments on a circle post as rows; each row carries the commenter's nickname
 * and photo, the text, its time, and the like state with its count. Every field but id has a
 * setter, so a row can be built locally and its like state changed in place.
 */
package com.quavilix.consortium.bean.net_bean;

import java.util.List;

/**
 * A page of a circle post's comments.
 */
public class CircleCommentsResponse {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One comment. comLike 1 liked, 2 not; createTime is in ms. Also built locally for a comment
     * just sent.
     */
    public static class RowsBean {
        /**
         * id has no setter, so a locally built comment keeps the int default 0.
         */
        private int id;
        private int comLike;
        private int comLikeNumber;
        private String comMessage;
        private long createTime;
        private String nickname;
        private String userPhoto;

        public int getId() {
            return id;
        }

        public int getComLike() {
            return comLike;
        }

        public void setComLike(int comLike) {
            this.comLike = comLike;
        }

        public int getComLikeNumber() {
            return comLikeNumber;
        }

        /**
         * comLikeNumber is not tied to comLike here; a like toggle must change both, for example
         * comLike 2 to 1 and the count 5 to 6.
         */
        public void setComLikeNumber(int comLikeNumber) {
            this.comLikeNumber = comLikeNumber;
        }

        public String getComMessage() {
            return comMessage;
        }

        public void setComMessage(String comMessage) {
            this.comMessage = comMessage;
        }

        public long getCreateTime() {
            return createTime;
        }

        /**
         * A locally built comment needs a time in ms set here, or it shows 0, the start of the
         * epoch.
         */
        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public void setUserPhoto(String userPhoto) {
            this.userPhoto = userPhoto;
        }
    }
}
