/*
 * Sends the circle like modification for the post whose id is set. likeType is sent as given, or
 * as 0 if it is left unset.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class ModifyCirclesByLikeApi implements IRequestApi {

    private String id;
    private int likeType;

    public ModifyCirclesByLikeApi setId(String id) {
        this.id = id;
        return this;
    }

    public ModifyCirclesByLikeApi setLikeType(int likeType) {
        this.likeType = likeType;
        return this;
    }

    @Override
    public String getApi() {
        return "api/circle/modifyCirclesByLike";
    }

}
