/*
 * Fetches the full details of one same-service entry, chosen by the id passed to setId.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class IssueDetailApi implements IRequestApi {
    private String id;

    public IssueDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/sameService/querySameServiceByDetails";
    }
}
