/*
 * Requests one page of the same-service list, filtered by a search keyword and a type id. The
 * caller sets listType, the paging values, searchKeyword and typeId through chained setters before
 * sending.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class HomeAListApi implements IRequestApi {

    private int listType;
    private int pageNo;
    private int pageSize;
    private String searchKeyword;
    private String typeId;

    /**
     * Stays at 2 because no setter exists. HomeAListApi2 targets the same path but lets the caller
     * choose this value and sends no paging fields.
     */
    private int plateFormType = 2;

    public HomeAListApi setListType(int listType) {
        this.listType = listType;
        return this;
    }

    public HomeAListApi setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public HomeAListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public HomeAListApi setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
        return this;
    }

    public HomeAListApi setTypeId(String typeId) {
        this.typeId = typeId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/sameService/querySameServiceList";
    }
}
