/*
 * Queries merchants by a location string and an optional name search, both set through chained
 * setters.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class QueryMerchantListApi implements IRequestApi {

    private String location;
    /**
     * Starts as an empty string, not null, when setSearch is never called.
     */
    private String search=""; // 名称搜索

    public QueryMerchantListApi setLocation(String location) {
        this.location = location;
        return this;
    }

    public QueryMerchantListApi setSearch(String search) {
        this.search = search;
        return this;
    }

    @Override
    public String getApi() {
        return "api/shop/queryMerchantList";
    }
}
