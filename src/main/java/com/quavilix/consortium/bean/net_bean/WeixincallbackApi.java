/*
 * Passes WeChat user details (openid, nickname, sex and avatar URL) to the callback path through
 * chained setters.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class WeixincallbackApi implements IRequestApi {
    private String openid;
    private String nickname;
    /**
     * An int, so it is sent as 0 when setSex is not called; the String fields default to null.
     */
    private int sex;
    private String headimgurl;


    public WeixincallbackApi setOpenid(String openid) {
        this.openid = openid;
        return this;
    }

    public WeixincallbackApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public WeixincallbackApi setSex(int sex) {
        this.sex = sex;
        return this;
    }


    public WeixincallbackApi setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/weixincallback";
    }
}
