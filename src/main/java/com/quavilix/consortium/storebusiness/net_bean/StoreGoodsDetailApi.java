/*
 * Request object for the shop goods-detail endpoint, carrying only the goods id passed to the
 * constructor.
 */
package com.quavilix.consortium.storebusiness.net_bean;

import com.hjq.http.config.IRequestApi;

public class StoreGoodsDetailApi implements IRequestApi {

    /**
     * 商品id
     */
    private int articleId;


    public StoreGoodsDetailApi(int articleId) {
        this.articleId = articleId;
    }

    @Override
    public String getApi() {
        return "api/shop/articleDetail";
    }
}
