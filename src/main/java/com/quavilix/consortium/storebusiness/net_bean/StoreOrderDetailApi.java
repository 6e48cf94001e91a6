/*
 * Request object for the shop order-detail endpoint, carrying only the order's primary key.
 */
package com.quavilix.consortium.storebusiness.net_bean;

import com.hjq.http.config.IRequestApi;

public class StoreOrderDetailApi implements IRequestApi {

    /**
     * 订单主键id
     */
    private int id;


    public StoreOrderDetailApi(int id) {
        this.id = id;
    }

    @Override
    public String getApi() {
        return "api/shop/orderDetail";
    }
}
