package com.quavilix.consortium.bean.java_bean;

import java.util.List;

/**
 * The shops near the user, read as a top-level answer (its data is the list). distance is in km.
 */
public class NewFragmentBData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String shopImg;
        private String userName;
        private String address;
        private int businessStatus;
        private double distance;

        public String getId() {
            return id;
        }

        public String getShopImg() {
            return shopImg;
        }

        public String getUserName() {
            return userName;
        }

        public String getAddress() {
            return address;
        }

        public int getBusinessStatus() {
            return businessStatus;
        }

        public double getDistance() {
            return distance;
        }
    }
}
