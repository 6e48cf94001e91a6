package com.quavilix.consortium.bean.rxbus;

public class OrderData {
    /**
     * Defaults keep getters non-null and give a -1 pay type until a setter runs.
     */
    private String mOrderId = "";
    private int mPayType=-1;
    private double totalPrice=0;

    public String getmOrderId() {
        return mOrderId;
    }

    public int getmPayType() {
        return mPayType;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    /**
     * Setters return this for chaining, e.g. new OrderData().setmOrderId(id).setmPayType(1).
     */
    public OrderData setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
        return OrderData.this;
    }

    public OrderData setmPayType(int mPayType) {
        this.mPayType = mPayType;
        return OrderData.this;
    }

    public OrderData setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
        return OrderData.this;
    }
}
