/*
 * Holds one same-city post's detail as received. It carries the post's text fields (title, job,
 * company, salary, description, house area, contact phone), its images, distance and collected
 * flag, and a nested author with a follow state. There are only getters and no defaults, so the
 * image list and the author are null when the answer leaves them out.
 */
package com.quavilix.consortium.bean.java_bean;

import java.util.List;

/**
 * One same-city post's detail. location is the distance to the user in km; booleanCollect is 1
 * when the user has collected the post and 2 when not.
 */
public class IssueDetailBean {
    private String id;
    private int typeId;
    private String titleName;
    private String jobName;
    private String companyName;
    private String salary;
    private String describes;
    private String houseArea;
    /**
     * The phone is kept as text, so leading zeros and symbols survive.
     */
    private String linkmanPhone;
    private List<String> imgList;
    /**
     * Kilometres as a double, e.g. 1.25 means 1.25 km, so round it before display.
     */
    private double location;
    /**
     * Test for == 1. A missing value reads 0, which is neither 1 nor 2.
     */
    private int booleanCollect;
    private UserInfoBean userInfo;

    public String getId() {
        return id;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getJobName() {
        return jobName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getSalary() {
        return salary;
    }

    public String getDescribes() {
        return describes;
    }

    public String getHouseArea() {
        return houseArea;
    }

    public String getLinkmanPhone() {
        return linkmanPhone;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public double getLocation() {
        return location;
    }

    public int getBooleanCollect() {
        return booleanCollect;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * The author; focusType 1 means the user follows them.
     */
    public static class UserInfoBean {
        private String userId;
        /**
         * Only 1 means followed. A missing value reads 0.
         */
        private int focusType;
        private String userPhoto;
        private String nickname;

        public String getUserId() {
            return userId;
        }

        public int getFocusType() {
            return focusType;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
