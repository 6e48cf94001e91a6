/*
 * Carries the same five parameters as QueryOrderArticleListApi and, through getApi, targets the
 * same order-article list path. Given the same values, both classes therefore produce the same
 * request.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

//退款
public class RefundOrderApi implements IRequestApi {

    /**
     * The int fields default to 0 and id to null when their setters are not called.
     */
    private int plateFormType;
    private String id;
    private int pageNo;
    private int pageSize;
    private int type;

    public RefundOrderApi setPlateFormType(int plateFormType) {
        this.plateFormType = plateFormType;
        return this;
    }
    public RefundOrderApi setId(String id) {
        this.id = id;
        return this;
    }
    public RefundOrderApi setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }
    public RefundOrderApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
    public RefundOrderApi setType(int type) {
        this.type = type;
        return this;
    }


    @Override
    public String getApi() {
        return "api/order/queryOrderArticleList";
    }
}
