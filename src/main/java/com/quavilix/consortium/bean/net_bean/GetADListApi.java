/*
 * Requests one page of ads for a location. The location, page number and page size are set by
 * chained setters.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class GetADListApi implements IRequestApi {
    private String location;
    private int pageNo;
    private int pageSize;

    /**
     * Initialized to 2 and never changed here, since no setter writes it.
     */
    private int plateFormType = 2;

    public GetADListApi setLocation(String location) {
        this.location = location;
        return this;
    }

    public GetADListApi setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public GetADListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "api/sameService/getADList";
    }
}
