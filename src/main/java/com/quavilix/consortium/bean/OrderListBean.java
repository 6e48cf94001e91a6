/*
 * Holds one page of order results as the server sends it: a total and the rows on this page. Each
 * row is an order with its shop, number, state codes, two prices and its goods lines. There are no
 * setters, so values come only from deserialization. A field missing from the answer keeps its
 * Java default.
 */
package com.quavilix.consortium.bean;

import java.util.List;

/**
 * A page of the user's orders. orderState runs 1..5; refundType 0 refunding, 1 refunded, 2 refund
 * refused; departType 1 all shipped, 2 partly, 3 none.
 */
public class OrderListBean {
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
        private String factoryName;
        private String orderNumber;
        private int orderState;
        private int refundType;
        private int departType;
        /**
         * realityPrice and sumPrice are two separate server amounts, and neither is derived from
         * the other here.
         */
        private double realityPrice;
        private double sumPrice;
        /**
         * The list has no initializer, so it is null unless the answer supplies one. Check it
         * before iterating.
         */
        private List<ArticleInfoListBean> articleInfoList;

        public String getId() {
            return id;
        }

        public String getFactoryName() {
            return factoryName;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public int getOrderState() {
            return orderState;
        }

        public int getRefundType() {
            return refundType;
        }

        public int getDepartType() {
            return departType;
        }

        public double getRealityPrice() {
            return realityPrice;
        }

        public double getSumPrice() {
            return sumPrice;
        }

        public List<ArticleInfoListBean> getArticleInfoList() {
            return articleInfoList;
        }

        public static class ArticleInfoListBean {
            private String articleImg;
            private String articleTitle;
            private String articlePresentation;
            /**
             * A double, so an amount like 9.9 is stored as a binary fraction. Format it before
             * display.
             */
            private double articlePrice;

            public String getArticleImg() {
                return articleImg;
            }

            public String getArticleTitle() {
                return articleTitle;
            }

            public String getArticlePresentation() {
                return articlePresentation;
            }

            public double getArticlePrice() {
                return articlePrice;
            }
        }
    }
}
