/*
 * Fetches the list of same-service types. No parameters are sent with it.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class HomeTypeListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/sameServiceType/querySameServiceTypeList";
    }
}
