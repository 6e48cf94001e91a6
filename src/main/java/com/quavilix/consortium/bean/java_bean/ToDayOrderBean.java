package com.quavilix.consortium.bean.java_bean;

/**
 * Order figures for today, or for all time (same shape as ThisWeekBean).
 */
public class ToDayOrderBean {
    private double turnover; //营业额
    private int orderNumber; //订单数
    private double sales; //销售额

    public double getTurnover() {
        return turnover;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public double getSales() {
        return sales;
    }
}
