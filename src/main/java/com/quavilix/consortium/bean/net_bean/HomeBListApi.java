/*
 * Requests one page of articles filtered by factoryId, id, type, activity and searchKey. Each of
 * the seven settable fields has a chained setter that returns this. Any string left unset stays
 * null, and any int left unset stays 0.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class HomeBListApi implements IRequestApi {

    private String factoryId;
    private String id;
    private int pageNo;
    private int pageSize;
    private String type;
    private String activity;
    private String searchKey;

    /**
     * Fixed at 2, and it is the only field in this class without a setter.
     */
    private int plateFormType = 2;

    public HomeBListApi setSearchKey(String searchKey) {
        this.searchKey = searchKey;
        return this;
    }

    public HomeBListApi setFactoryId(String factoryId) {
        this.factoryId = factoryId;
        return this;
    }

    public HomeBListApi setActivity(String activity) {
        this.activity = activity;
        return this;
    }

    public HomeBListApi setType(String type) {
        this.type = type;
        return this;
    }

    public HomeBListApi setId(String id) {
        this.id = id;
        return this;
    }

    public HomeBListApi setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public HomeBListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "api/article/queryArticleListByTypeId";
    }
}
