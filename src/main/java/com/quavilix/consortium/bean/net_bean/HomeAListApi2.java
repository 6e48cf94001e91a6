/*
 * Queries the same path as HomeAListApi but sends only listType, plateFormType and searchKeyword,
 * with no paging fields and no typeId.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class HomeAListApi2 implements IRequestApi {

    private int listType;
    /**
     * Stays at 0 unless setPlateFormType is called, unlike the fixed value of 2 in HomeAListApi.
     */
    private int plateFormType;
    private String searchKeyword;


    public HomeAListApi2 setListType(int listType) {
        this.listType = listType;
        return this;
    }

    public HomeAListApi2 setPlateFormType(int plateFormType) {
        this.plateFormType = plateFormType;
        return this;
    }

    public HomeAListApi2 setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
        return this;
    }

    @Override
    public String getApi() {
        return "api/sameService/querySameServiceList";
    }
}
