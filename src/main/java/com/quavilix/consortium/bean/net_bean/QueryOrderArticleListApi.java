/*
 * Requests a page of order articles for one id, filtered by an integer type and a platform type.
 * All five parameters are set through chained setters and default to null or 0 when left unset.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;

public class QueryOrderArticleListApi implements IRequestApi {

    /**
     * Unlike OrderListApi, the platform type here has a setter and no preset value, so it is 0
     * unless setPlateFormType is called.
     */
    private int plateFormType;
    private String id;
    private int pageNo;
    private int pageSize;
    private int type;

    public QueryOrderArticleListApi setId(String id) {
        this.id = id;
        return this;
    }

    public QueryOrderArticleListApi setPageNo(int pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public QueryOrderArticleListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public QueryOrderArticleListApi setPlateFormType(int plateFormType) {
        this.plateFormType = plateFormType;
        return this;
    }

    public QueryOrderArticleListApi setType(int type) {
        this.type = type;
        return this;
    }


    @Override
    public String getApi() {
        return "api/order/queryOrderArticleList";
    }
}
