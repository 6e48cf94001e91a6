/*
 * Request with no parameters for the shop's delivery statistics; only the endpoint path is
 * supplied.
 */
package com.quavilix.consortium.storebusiness.net_bean;

import com.hjq.http.config.IRequestApi;

public class StoreHisOrderApi implements IRequestApi {


    @Override
    public String getApi() {
        return "api/shop/queryShopDeliveryStatistics";
    }
}
