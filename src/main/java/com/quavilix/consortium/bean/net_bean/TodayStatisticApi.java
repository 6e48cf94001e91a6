/*
 * Parameterless request that names the path for today's statistics.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class TodayStatisticApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/statistic/todayStatistic";
    }
}
