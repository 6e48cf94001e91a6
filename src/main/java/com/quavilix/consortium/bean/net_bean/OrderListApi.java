/*
 * Requests one page of orders, optionally filtered by order state, with the page number and page
 * size set by chained setters.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class OrderListApi implements IRequestApi {

    /**
     * This is a boxed Integer, so the state stays null when no filter is set, unlike the int
     * fields, which default to 0.
     */
    private Integer orderState;
    private int pageNo;
    private int pageSize;
    /**
     * There is no setter, so every request built from this class carries 2.
     */
    private int plateFormType=2;

    public OrderListApi setOrderState(Integer orderState) {
        this.orderState = orderState;
        return this;
    }

    public OrderListApi setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public OrderListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/queryOrderPageList";
    }
}
