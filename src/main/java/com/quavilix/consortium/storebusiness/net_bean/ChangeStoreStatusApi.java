/*
 * Request object for the shop endpoint that changes business status; it carries the single int
 * given to the constructor.
 */
package com.quavilix.consortium.storebusiness.net_bean;

import com.hjq.http.config.IRequestApi;

public class ChangeStoreStatusApi implements IRequestApi {

    /**
     * 是否营业
     */
    private int businessStatus;


    public ChangeStoreStatusApi(int businessStatus) {
        this.businessStatus = businessStatus;
    }

    @Override
    public String getApi() {
        return "api/shop/modifyBusinessStatus";
    }
}
