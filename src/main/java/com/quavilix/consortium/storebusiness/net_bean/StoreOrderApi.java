/*
 * Request object for one page of shop orders filtered by order state, with a platform type that is
 * always 2.
 */
package com.quavilix.consortium.storebusiness.net_bean;

import com.hjq.http.config.IRequestApi;

public class StoreOrderApi implements IRequestApi {

    /**
     * 每页条数
     */
    private int pageSize;
    /**
     *
     * 页数
     */
    private int pageNo;

    /**
     * 订单状态
     */
    private int orderState;

    /**
     * 平台类型
     */
    private final int plateFormType = 2;

    /**
     * Argument order is state, then page number, then page size, which differs from the field
     * order, so swapping two ints compiles silently.
     */
    public StoreOrderApi(int orderState, int pageNo, int pageSize) {
        this.orderState = orderState;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public String getApi() {
        return "api/shop/orderList";
    }
}
