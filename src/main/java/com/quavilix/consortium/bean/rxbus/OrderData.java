/*
 * Holds an order id, a pay type and a total price, and lets callers fill them in one chained
 * expression because each setter returns this same instance.
 */
package com.quavilix.consortium.bean.rxbus;

public class OrderData {
    /**
     * With nothing set, getters return these defaults: pay type -1 and total price 0.
     */
    private String mOrderId = "";
    private int mPayType=-1;
    private double totalPrice=0;

    public String getOrderId() {
        return mOrderId;
    }

    public int getPayType() {
        return mPayType;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    /**
     * Setters return this for chaining, e.g. new OrderData().setOrderId(id).setPayType(1).
     */
    public OrderData setOrderId(String orderId) {
        this.mOrderId = orderId;
        return this;
    }

    public OrderData setPayType(int payType) {
        this.mPayType = payType;
        return this;
    }

    public OrderData setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
        return this;
    }
}
