/*
 * Requests payment of one order: the order id and an integer pay type, both set through chained
 * setters, go to the pay-order path.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class PayOrderApi implements IRequestApi{
    /**
     * An int, so it is sent as 0 when setPayType is not called.
     */
    private int payType;
    private String orderId;

    public PayOrderApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public PayOrderApi setPayType(int payType) {
        this.payType = payType;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/payOrder";
    }
}
