/*
 * Parameterless request that names the shopping-cart list path for the HTTP library.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class QueryShopCarListApi implements IRequestApi {
    @Override
    public String getApi() {
        //查询购物车列表api/shopcar/queryShopCarList
        return "api/shopcar/queryShopCarList";
    }
}
