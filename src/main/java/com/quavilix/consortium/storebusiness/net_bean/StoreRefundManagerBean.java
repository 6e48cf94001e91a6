/*
 * Holds one page of the shop's refund requests. Each row is a read-only summary of one request,
 * with a single image and the refunded amount and count.
 */
package com.quavilix.consortium.storebusiness.net_bean;

import java.util.List;

/**
 * A page of the shop's refund requests.
 */
public class StoreRefundManagerBean {
    /**
     * Null when the response has no rows.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * Amount and count come as sent; nothing here derives one from the other.
     */
    public static class RowsBean {
        private int id;
        private String img;
        private String title;
        private String description;
        private double refundAmount;
        private int refundArticleNumber;

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public double getRefundAmount() {
            return refundAmount;
        }

        public int getRefundArticleNumber() {
            return refundArticleNumber;
        }
    }
}
