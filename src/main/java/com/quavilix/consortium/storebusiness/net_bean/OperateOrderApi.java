/*
 * Request object for the shop order-operation endpoint, carrying an order id and an operation
 * code, both fixed by the constructor.
 */
package com.quavilix.consortium.storebusiness.net_bean;

import com.hjq.http.config.IRequestApi;

public class OperateOrderApi implements IRequestApi {

    /**
     * 主键id
     */
    private int id;

    /**
     * 操作类型
     */
    private int operate;


    public OperateOrderApi(int id, int operate) {
        this.id = id;
        this.operate = operate;
    }

    @Override
    public String getApi() {
        return "api/shop/operateOrder";
    }
}
