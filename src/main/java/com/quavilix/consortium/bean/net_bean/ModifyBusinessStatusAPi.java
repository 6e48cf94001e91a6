/*
 * Changes the shop's business status to the int given to setBusinessStatus. The status is 0 if the
 * setter is never called.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class ModifyBusinessStatusAPi implements IRequestApi {
    private int businessStatus;

    public ModifyBusinessStatusAPi setBusinessStatus(int businessStatus) {
        this.businessStatus = businessStatus;
        return this;
    }

    @Override
    public String getApi() {
        return "api/shop/modifyBusinessStatus";
    }
}
