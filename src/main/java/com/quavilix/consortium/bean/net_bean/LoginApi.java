/*
 * Builds a login request from a login type, a mobile number and a password.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class LoginApi implements IRequestApi {

    /**
     * Goes out as 0 if setLoginType is not called.
     */
    private int loginType;
    private String mobile;
    private String password;
    private String client_id;

    public LoginApi setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    public LoginApi setMobile(String mobile) {
        this.mobile = mobile;
        // client_id is set only here, as a copy of the mobile number, so skipping setMobile leaves
        // both fields null.
        this.client_id = mobile;
        return this;
    }

    public LoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/login";
    }
}
