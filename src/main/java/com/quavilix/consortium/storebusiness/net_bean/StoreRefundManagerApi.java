/*
 * Request object for one page of the shop's refund orders, with a platform type of 2.
 */
package com.quavilix.consortium.storebusiness.net_bean;

import com.hjq.http.config.IRequestApi;

public class StoreRefundManagerApi implements IRequestApi {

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
     * 平台类型
     */
    private int plateFormType = 2;

    public StoreRefundManagerApi(int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override
    public String getApi() {
        return "api/shop/refundOrderList";
    }
}
