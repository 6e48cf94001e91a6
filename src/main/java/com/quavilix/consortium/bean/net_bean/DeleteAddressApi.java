/*
 * Deletes one saved address, identified by the id set through the single chained setter.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class DeleteAddressApi implements IRequestApi {
    private String id;

    public DeleteAddressApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/address/deleteAddress";
    }
}
