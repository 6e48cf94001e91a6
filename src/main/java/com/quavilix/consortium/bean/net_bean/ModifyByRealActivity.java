/*
 * Submits an id card number and a real name to the real-name modify path. It is a plain request
 * object with two chained setters.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class ModifyByRealActivity implements IRequestApi {
    private String idcard;
    private String realName;

    public ModifyByRealActivity setIdcard(String idcard) {
        this.idcard = idcard;
        return this;
    }

    public ModifyByRealActivity setRealName(String realName) {
        this.realName = realName;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/modifyByReal";
    }
}
