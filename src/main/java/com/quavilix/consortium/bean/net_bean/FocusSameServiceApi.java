/*
 * Requests the same-service focus path with two values, likeType and uid. Each is set by a chained
 * setter that returns this.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class FocusSameServiceApi implements IRequestApi {

    /**
     * Because this is an int, it goes out as 0 if setLikeType is not called.
     */
    private int likeType;
    private String uid;

    public FocusSameServiceApi setLikeType(int likeType) {
        this.likeType = likeType;
        return this;
    }

    public FocusSameServiceApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    @Override
    public String getApi() {
        return "api/sameService/focusSameService";
    }

}
