/*
 * Builds the request for adding a collect: the chained setters fill collectId and type, and the
 * request library sends those fields along with the path from getApi.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class AddCollectApi implements IRequestApi {

    private String collectId;
    private int type;

    public AddCollectApi setCollectId(String collectId) {
        this.collectId = collectId;
        return this;
    }

    public AddCollectApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/sameService/addCollect";
    }
}
