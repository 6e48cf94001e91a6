/*
 * Request for the order-cancel path; its only parameter is the id set through the chained setId,
 * which stays null if never called.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class OrderCancleApi implements IRequestApi {

    private String id;

    public OrderCancleApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/orderCancel";
    }
}
