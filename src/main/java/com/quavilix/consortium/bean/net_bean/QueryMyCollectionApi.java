/*
 * Requests one page of the user's collection, with page number and page size set by chained
 * setters.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class QueryMyCollectionApi implements IRequestApi {

    private int pageNo;
    private int pageSize;

    /**
     * There is no setter, so this is always sent as 2, the same value OrderListApi fixes.
     */
    private int plateFormType = 2;

    public QueryMyCollectionApi setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public QueryMyCollectionApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "api/sameService/queryMyCollection";
    }
}
