/*
 * Request object for the shop goods-category endpoint, carrying only an optional search string for
 * category names.
 */
package com.quavilix.consortium.storebusiness.net_bean;

import com.hjq.http.config.IRequestApi;

public class StoreGoodsTypeApi implements IRequestApi {


    /**
     * 关键字搜索(品类名称)
     */
    private String search;

    public StoreGoodsTypeApi(String search) {
        this.search = search;
    }

    @Override
    public String getApi() {
        return "api/shop/articleType";
    }
}
