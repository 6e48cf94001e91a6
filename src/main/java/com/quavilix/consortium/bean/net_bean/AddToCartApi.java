/*
 * Builds the add-to-cart request: factoryId and id are set by chained setters and go out as
 * parameters of the shopping-cart add path.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class AddToCartApi implements IRequestApi {
    private String factoryId;
    private String id;

    public AddToCartApi setFactoryId(String factoryId) {
        this.factoryId = factoryId;
        return this;
    }

    public AddToCartApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/shopcar/addShopCar";
    }
}
