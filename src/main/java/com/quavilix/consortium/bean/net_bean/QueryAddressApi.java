/*
 * Parameterless request whose only job is to name the address-list path for the HTTP library.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class QueryAddressApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/address/queryAddressList";
    }
}
