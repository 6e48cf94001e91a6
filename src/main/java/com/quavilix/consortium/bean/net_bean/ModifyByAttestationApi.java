/*
 * Submits attestation data: a license string, an int type and a user name, each set by its own
 * chained setter.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class ModifyByAttestationApi implements IRequestApi {

    private String license;
    /**
     * Because this is an int, it is sent as 0 when setType is skipped.
     */
    private int type;
    private String userName;

    public ModifyByAttestationApi setLicense(String license) {
        this.license = license;
        return this;
    }

    public ModifyByAttestationApi setType(int type) {
        this.type = type;
        return this;
    }

    public ModifyByAttestationApi setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/modifyByAttestation";
    }
}
