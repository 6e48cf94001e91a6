/*
 * Removes cart entries in one call. The list of ShopCarDelListQuery items given to setShopCarList
 * is sent as a JSON body, because getType returns BodyType.JSON.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;
import com.quavilix.consortium.bean.java_bean.ShopCarDelListQuery;

import java.util.List;

public class DeteleCartApi implements IRequestApi, IRequestType {

    /**
     * Stays null until setShopCarList is called.
     */
    private List<ShopCarDelListQuery> shopCarList;

    public DeteleCartApi setShopCarList(List<ShopCarDelListQuery> shopCarList) {
        this.shopCarList = shopCarList;
        return this;
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "api/shopcar/delShopCar";
    }
}
