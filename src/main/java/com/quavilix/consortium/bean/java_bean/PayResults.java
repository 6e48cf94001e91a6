/*
 * Holds the server's answer to a pay request: a msg text and a data object that carries the Alipay
 * order string and the WeChat request fields. Gson binds each JSON key to the field of the same
 * name, except where an annotation names another key.
 */
package com.quavilix.consortium.bean.java_bean;

import com.google.gson.annotations.SerializedName;

/**
 * The pay answer, read as a top-level answer: aliOrderInfo for Alipay, orderInfo for WeChat.
 */
public class PayResults {
    private String msg;
    /**
     * Stays null when the answer has no data object, so check it before calling getOrderInfo() or
     * getAliOrderInfo().
     */
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String aliOrderInfo;
        private OrderInfoBean orderInfo;

        public String getAliOrderInfo() {
            return aliOrderInfo;
        }

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        /**
         * The WeChat pay request's fields; "package" is a Java keyword, so that key maps to packageX.
         */
        public static class OrderInfoBean {
            /**
             * These names must match the JSON keys exactly, because Gson binds by field name;
             * renaming one without an annotation leaves it null.
             */
            private String appid;
            private String partnerid;
            private String prepayid;
            @SerializedName("package")
            private String packageX;
            private String noncestr;
            /**
             * Kept as a string as received, like the other fields here, so no number conversion
             * happens in this class.
             */
            private String timestamp;
            private String sign;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getPackageX() {
                return packageX;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public String getSign() {
                return sign;
            }
        }
    }
}
