/*
 * Requests one page of the user's messages. Only pageNo and pageSize can be set.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class GetUserMessageListApi implements IRequestApi {
    private int pageNo;
    private int pageSize;

    /**
     * Fixed at 2 for every request, because no setter writes it.
     */
    private int plateFormType = 2;

    public GetUserMessageListApi setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public GetUserMessageListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "api/userMessage/getUserMessageList";
    }
}
