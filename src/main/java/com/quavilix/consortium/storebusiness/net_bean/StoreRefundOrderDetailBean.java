/*
 * Holds one refund request in full, read-only. The totals and consignee are at the top level, and
 * a nested list holds the goods concerned.
 */
package com.quavilix.consortium.storebusiness.net_bean;

import java.util.List;

/**
 * One refund request in detail: the goods concerned, the amount and the consignee.
 */
public class StoreRefundOrderDetailBean {
    private List<RefundOrderArticleDetailsBean> refundOrderArticleDetails;
    /**
     * Kept apart from the detail list, so it need not match that list's size.
     */
    private int refundArticleNumber;
    private double refundAmount;
    private String consigneeName;
    private String consigneePhone;

    public List<RefundOrderArticleDetailsBean> getRefundOrderArticleDetails() {
        return refundOrderArticleDetails;
    }

    public int getRefundArticleNumber() {
        return refundArticleNumber;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    /**
     * Only a title and a price per goods line; no per-line quantity is kept, so line totals cannot
     * be rebuilt here.
     */
    public static class RefundOrderArticleDetailsBean {
        private String articleTitle;
        private double articlePrice;

        public String getArticleTitle() {
            return articleTitle;
        }

        public double getArticlePrice() {
            return articlePrice;
        }
    }
}
