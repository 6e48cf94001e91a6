/*
 * Requests one page of the comments on one circle post. The id and the paging values all come from
 * the constructor.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class CircleCommentApi implements IRequestApi {

    private String id;
    private int pageNo;
    private int pageSize;

    /**
     * Fixed at 2 with no setter, so every instance sends the same value.
     */
    private final int plateFormType = 2;

    public CircleCommentApi(String id, int pageNo, int pageSize) {
        this.id = id;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }


    @Override
    public String getApi() {
        return "api/discuss/queryDiscussPageList";
    }
}
