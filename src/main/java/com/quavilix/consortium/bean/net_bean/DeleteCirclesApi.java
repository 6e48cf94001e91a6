/*
 * Deletes one circle post, identified by the id passed to setId. Nothing else is sent.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class DeleteCirclesApi implements IRequestApi {
    private String id;

    public DeleteCirclesApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/circle/deleteCircles";
    }
}
