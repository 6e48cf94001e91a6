/*
 * Posts to the circle add-attention path with likeType and uid, the same two fields that
 * FocusSameServiceApi sends to its own path.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class GuanZhuApi implements IRequestApi {

    private int likeType;
    private String uid;

    public GuanZhuApi setLikeType(int likeType) {
        this.likeType = likeType;
        return this;
    }

    public GuanZhuApi setUid(String uid) {
        this.uid = uid;
        return this;
    }

    @Override
    public String getApi() {
        return "api/circle/addAttention";
    }

}
