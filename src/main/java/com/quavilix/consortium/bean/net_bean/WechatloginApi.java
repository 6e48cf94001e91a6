/*
 * Request for the WeChat login path that carries a phone number, a code and an openId, each set
 * through a chained setter that returns this.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class WechatloginApi implements IRequestApi {
    private String phone;
    private String code;
    /**
     * Stays null when setOpenId is not called, as phone and code do for their setters.
     */
    private String openId;


    public WechatloginApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public WechatloginApi setCode(String code) {
        this.code = code;
        return this;
    }

    public WechatloginApi setOpenId(String openId) {
        this.openId = openId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/wechatlogin";
    }

}
