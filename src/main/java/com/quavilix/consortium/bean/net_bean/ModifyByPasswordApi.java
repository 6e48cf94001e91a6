/*
 * Changes the password by sending the old one, the new one and its confirmation. The setters may
 * be called in any order.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class ModifyByPasswordApi implements IRequestApi {

    private String beforePwd;
    private String confirmPwd;
    /**
     * newPwd and confirmPwd are stored separately, and no comparison between them is made here.
     */
    private String newPwd;

    public ModifyByPasswordApi setBeforePwd(String beforePwd) {
        this.beforePwd = beforePwd;
        return this;
    }

    public ModifyByPasswordApi setNewPwd(String newPwd) {
        this.newPwd = newPwd;
        return this;
    }

    public ModifyByPasswordApi setConfirmPwd(String confirmPwd) {
        this.confirmPwd = confirmPwd;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/modifyByPassword";
    }
}
