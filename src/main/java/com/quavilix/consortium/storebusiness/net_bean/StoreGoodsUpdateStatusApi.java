/*
 * Request object for the shop goods-operation endpoint, carrying a goods id and the state to apply
 * to it.
 */
package com.quavilix.consortium.storebusiness.net_bean;

import com.hjq.http.config.IRequestApi;

public class StoreGoodsUpdateStatusApi implements IRequestApi {

    /**
     * 商品id
     */
    private int id;

    /**
     * 商品状态
     */
    private int articleState;


    /**
     * Both values are fixed here; no setters exist, so a new request object is needed for each
     * change.
     */
    public StoreGoodsUpdateStatusApi(int id, int articleState) {
        this.id = id;
        this.articleState = articleState;
    }

    @Override
    public String getApi() {
        return "api/shop/operateArticle";
    }
}
