/*
 * Has no parameters and only supplies the path of the overall statistics endpoint.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class AllStatisticApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/statistic/allStatistic";
    }
}
