/*
 * Requests one page of circle posts filtered by circlesType. The paging values and the type are
 * set through chained setters.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class CircleListApi implements IRequestApi {

    private int pageNo;
    private int pageSize;

    /**
     * Stays at 0 when setCirclesType is never called.
     */
    private int circlesType;
    /**
     * The constant 2 is sent with every request and, unlike the other fields, cannot be changed.
     */
    private final int plateFormType = 2;


    public CircleListApi setCirclesType(int circlesType) {
        this.circlesType = circlesType;
        return this;
    }

    public CircleListApi setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public CircleListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "api/circle/queryCirclesPageList";
    }
}
