/*
 * Carries no parameters and only supplies the path for fetching the banner list.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class BannerListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/banners/queryApiBannersList";
    }
}
