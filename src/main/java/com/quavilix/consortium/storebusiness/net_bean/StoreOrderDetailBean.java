/*
 * Holds one order in full, read-only. The consignee, the total and the state sit at the top level,
 * and a nested list has one entry per goods line.
 */
package com.quavilix.consortium.storebusiness.net_bean;

import java.util.List;

/**
 * One of the shop's orders in detail. orderState 0, 1 and 2 each offer their own next action.
 */
public class StoreOrderDetailBean {
    private List<OrderArticleListBean> orderArticleList;
    private String consigneeName;
    private String consigneePhone;
    private String consigneeAddress;
    /**
     * Taken as sent; nothing here computes it from the goods lines, so it need not equal their
     * sum.
     */
    private double sumPrice;
    /**
     * A missing key also reads as 0, so it cannot be told apart from a real state 0.
     */
    private int orderState;

    public List<OrderArticleListBean> getOrderArticleList() {
        return orderArticleList;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    public int getOrderState() {
        return orderState;
    }

    /**
     * One goods line of the order, with its own title, price and count; it has no link back to the
     * order.
     */
    public static class OrderArticleListBean {
        private String articleTitle;
        private double articlePrice;
        private int articleNumber;

        public String getArticleTitle() {
            return articleTitle;
        }

        public double getArticlePrice() {
            return articlePrice;
        }

        public int getArticleNumber() {
            return articleNumber;
        }
    }
}
