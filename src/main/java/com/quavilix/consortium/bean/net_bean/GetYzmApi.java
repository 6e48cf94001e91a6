/*
 * Requests the send-message endpoint for a mobile number with a type string. Both fields are
 * initialized where they are declared rather than left null.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class GetYzmApi implements IRequestApi {
    private String mobile = "";
    private String type = "";

    public GetYzmApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public GetYzmApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/public/sendMsg";
    }
}
