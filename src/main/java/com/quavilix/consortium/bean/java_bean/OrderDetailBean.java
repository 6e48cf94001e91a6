/*
 * Holds one order's detail as the server sends it: state, buyer phone, consignee address, paid
 * price, number, the create, pay and distribution times, pay type, remark, description and the
 * goods lines. The goods lines reuse the order list's line type through an empty subclass, so both
 * screens read the same fields.
 */
package com.quavilix.consortium.bean.java_bean;

import com.quavilix.consortium.bean.OrderListBean;

import java.util.List;

/**
 * One order's detail, read as a top-level answer (its data is the order). Times are in ms.
 * payType 1 is WeChat, anything else Alipay.
 */
public class OrderDetailBean {
    /**
     * Has no initializer or setter, so it stays null unless the answer's data object fills it;
     * check it before reading.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int orderState;
        private String mobile;
        private AddressQueryBean addressQuery;
        /**
         * A double, so sums of several prices can show binary rounding; format it before display.
         */
        private double realityPrice;
        private String orderNumber;
        private long createTime;
        private long payTime;
        private long distributionTime;
        private int payType;
        private String orderRemark;
        private String description;
        /**
         * Its element type is the empty subclass below, so each line carries exactly the order
         * list's goods-line fields and can be passed where that parent type is expected.
         */
        private List<ArticleInfoListBean> articleInfoList;

        public int getOrderState() {
            return orderState;
        }

        public String getMobile() {
            return mobile;
        }

        public AddressQueryBean getAddressQuery() {
            return addressQuery;
        }

        public double getRealityPrice() {
            return realityPrice;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getPayTime() {
            return payTime;
        }

        public long getDistributionTime() {
            return distributionTime;
        }

        public int getPayType() {
            return payType;
        }

        public String getOrderRemark() {
            return orderRemark;
        }

        public String getDescription() {
            return description;
        }

        public List<ArticleInfoListBean> getArticleInfoList() {
            return articleInfoList;
        }

        /**
         * Who receives the order: name, address and phone, each a plain string.
         */
        public static class AddressQueryBean {
            private String consigneeName;
            private String consigneeAddress;
            private String consigneePhone;

            public String getConsigneeName() {
                return consigneeName;
            }

            public String getConsigneeAddress() {
                return consigneeAddress;
            }

            public String getConsigneePhone() {
                return consigneePhone;
            }
        }

        /** The same goods line as in the order list. */
        public static class ArticleInfoListBean extends OrderListBean.RowsBean.ArticleInfoListBean {
        }
    }
}
