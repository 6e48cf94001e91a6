/*
 * Deletes one same-service entry by the id given to setId, which is the only parameter this
 * request carries.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class DeleteSameServiceApi implements IRequestApi {
    private String id;

    public DeleteSameServiceApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/sameService/deleteSameService";
    }
}
