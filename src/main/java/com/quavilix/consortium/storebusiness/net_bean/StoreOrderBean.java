/*
 * Holds one page of the shop's orders. Each row is a read-only summary with a single image address
 * and an order total rather than per-goods prices.
 */
package com.quavilix.consortium.storebusiness.net_bean;

import java.util.List;

/**
 * A page of the shop's orders.
 */
public class StoreOrderBean {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One order; createTime is in ms.
     */
    public static class RowsBean {
        private int id;
        private String img;
        private String title;
        /**
         * A double, so a total such as 0.1 + 0.2 shows as 0.30000000000000004 unless formatted.
         */
        private double sumPrice;
        private int articleNumber;
        /**
         * A long, because millisecond timestamps exceed int's range; it can go straight to
         * TimeUtils.getDate2String with a pattern.
         */
        private long createTime;

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public double getSumPrice() {
            return sumPrice;
        }

        public int getArticleNumber() {
            return articleNumber;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
