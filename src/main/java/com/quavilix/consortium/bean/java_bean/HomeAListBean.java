/*
 * One page of same-city posts: a total and the rows. Every kind of post uses the same flat row,
 * which covers service fields (image, address), job fields (salary, company, job name) and the
 * author's name and photo. Nothing is checked or derived here.
 */
package com.quavilix.consortium.bean.java_bean;

import java.util.List;

/**
 * A page of same-city posts. typeId picks the kind of post (1, 2, 3 and 6 rentals and services,
 * 5 jobs); createTime is in ms.
 */
public class HomeAListBean {
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String id;
        private int typeId;
        private String titleName;
        private String describes;
        private String serviceImage;
        private String serviceAddress;
        /**
         * Salary is text, not a number, so it is shown as given.
         */
        private String salary;
        private String nickname;
        private String userPhoto;
        private String companyName;
        private String jobName;
        /**
         * Milliseconds since the epoch, the unit java.util.Date(long) takes.
         */
        private long createTime;

        public String getId() {
            return id;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTitleName() {
            return titleName;
        }

        public String getDescribes() {
            return describes;
        }

        public String getServiceImage() {
            return serviceImage;
        }

        public String getServiceAddress() {
            return serviceAddress;
        }

        public String getSalary() {
            return salary;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getJobName() {
            return jobName;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
