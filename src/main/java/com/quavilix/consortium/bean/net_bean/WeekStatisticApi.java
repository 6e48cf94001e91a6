/*
 * Parameterless request that names the path for the week's statistics.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class WeekStatisticApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/statistic/weekStatistic";
    }
}
