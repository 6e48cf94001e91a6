/*
 * Fetches the article type list for the given id, which is the one value set through setId.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class HomeBTabApi implements IRequestApi {

    private String id;

    public HomeBTabApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/article/queryArticleTypeList";
    }

}
