/*
 * Request object for one page of the shop's goods list, filtered by an optional keyword and
 * category, with a platform type that is always 2.
 */
package com.quavilix.consortium.storebusiness.net_bean;

import com.hjq.http.config.IRequestApi;

public class StoreGoodsManagerListApi implements IRequestApi {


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
     * 关键字搜索
     */
    private String search;

    /**
     * 品类id
     */
    private Integer typeId;

    /**
     * 平台类型
     */
    private final int plateFormType = 2;
    /**
     * Arguments come in page-number, page-size order, not the field order; typeId is a boxed
     * Integer, so a caller may pass null.
     */
    public StoreGoodsManagerListApi(int pageNo, int pageSize, String search, Integer typeId) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.search = search;
        this.typeId = typeId;
    }

    @Override
    public String getApi() {
        return "api/shop/articleList";
    }
}
