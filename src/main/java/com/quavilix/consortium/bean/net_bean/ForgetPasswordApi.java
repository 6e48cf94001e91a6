/*
 * Builds a password-reset request carrying the mobile number, a code and the new password twice.
 * Each chained setter fills one field and returns this.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

//参数：mobile=&code=&password1=&password2=
public class ForgetPasswordApi implements IRequestApi {
    private String code;
    private String mobile;
    private String password1;
    /**
     * Both password fields are sent exactly as given. Nothing in this class checks that password1
     * and password2 match or are non-empty.
     */
    private String password2;

    public ForgetPasswordApi setCode(String code) {
        this.code = code;
        return this;
    }

    public ForgetPasswordApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public ForgetPasswordApi setPassword1(String password1) {
        this.password1 = password1;
        return this;
    }

    public ForgetPasswordApi setPassword2(String password2) {
        this.password2 = password2;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/forgetPassword";
    }
}
