/*
 * Sends a comment-like change with an int id and type. Unlike the other requests here, it also
 * exposes getters, which return the values last set or 0.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class ModifyComLikeApi implements IRequestApi {

    private int id;
    private int type;

    public int getId() {
        return id;
    }

    public ModifyComLikeApi setId(int id) {
        this.id = id;
        return this;
    }

    public int getType() {
        return type;
    }

    public ModifyComLikeApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/discuss/modifyComLikeNumber";
    }
}
