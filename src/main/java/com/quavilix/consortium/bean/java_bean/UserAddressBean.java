package com.quavilix.consortium.bean.java_bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's addresses, read as a top-level answer (its data is the list).
 */
public class UserAddressBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One address. Serializable: it goes to AddUserAddressActivitu as an intent extra.
     * addressDefault 1 marks the default address.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String acceptName;
        private String acceptPhone;
        private String acceptProvince;
        private String acceptCity;
        private String acceptDistrict;
        private String addressDetails;
        private int addressTag;
        private int addressDefault;

        public String getId() {
            return id;
        }

        public String getAcceptName() {
            return acceptName;
        }

        public String getAcceptPhone() {
            return acceptPhone;
        }

        public String getAcceptProvince() {
            return acceptProvince;
        }

        public String getAcceptCity() {
            return acceptCity;
        }

        public String getAcceptDistrict() {
            return acceptDistrict;
        }

        public String getAddressDetails() {
            return addressDetails;
        }

        public int getAddressTag() {
            return addressTag;
        }

        public int getAddressDefault() {
            return addressDefault;
        }
    }
}
