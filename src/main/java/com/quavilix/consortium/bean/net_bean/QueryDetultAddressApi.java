/*
 * Parameterless request that names the path returning the default address.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class QueryDetultAddressApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/address/queryAddressDefault";
    }
}
