/*
 * Builds a registration request from a mobile number, a verification code, a password with its
 * confirmation, a type, a user name, a licence and an ID card, and sends them to the register
 * path. Each value is set through a chained setter. The class only carries these values: it does
 * not compare password with confirmPwd or check any field itself.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

//注册
public class RegisterApi implements IRequestApi {
    private String mobile;
    private String confirmPwd;
    private String code;
    private String password;
    private String type;
    private String userName;
    private String license;
    private String idcard;

    public RegisterApi setConfirmPwd(String confirmPwd) {
        this.confirmPwd = confirmPwd;
        return this;
    }

    public RegisterApi setLicense(String license) {
        this.license = license;
        return this;
    }

    public RegisterApi setIdcard(String idcard) {
        this.idcard = idcard;
        return this;
    }

    public RegisterApi setCode(String code) {
        this.code = code;
        return this;
    }

    public RegisterApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public RegisterApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public RegisterApi setType(String type) {
        this.type = type;
        return this;
    }

    public RegisterApi setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/register";
    }
}
