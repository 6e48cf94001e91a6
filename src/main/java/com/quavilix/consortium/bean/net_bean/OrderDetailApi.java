/*
 * Request for one order's details: a single id, set with the chained setId, goes to the
 * query-details path.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class OrderDetailApi implements IRequestApi {
    private String id;

    public OrderDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/queryOrderDetails";
    }
}
