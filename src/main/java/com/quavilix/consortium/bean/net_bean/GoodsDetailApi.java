/*
 * Looks up article details by id together with sellersId. The setters can be called in any order,
 * since each one stores only its own field.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class GoodsDetailApi implements IRequestApi {
    private String id;
    private String sellersId;

    public GoodsDetailApi setSellersId(String sellersId) {
        this.sellersId = sellersId;
        return this;
    }

    public GoodsDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/article/queryArticleListById";
    }
}
