/*
 * Holds three figures as plain fields with getters and setters: the two money values are doubles
 * and the order count is an int. All three read zero until set.
 */
package com.quavilix.consortium.bean.java_bean;

public class ThisWeekBean {
    private double turnover; //营业额
    private int orderNumber; //订单数
    private double sales; //销售额

    public double getTurnover() {
        return turnover;
    }

    public void setTurnover(double turnover) {
        this.turnover = turnover;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public double getSales() {
        return sales;
    }

    public void setSales(double sales) {
        this.sales = sales;
    }
}
