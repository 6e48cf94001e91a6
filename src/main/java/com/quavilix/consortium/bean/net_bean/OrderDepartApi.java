/*
 * Sends a list of DepartBean entries to the order-depart path as a JSON body, because getType
 * returns BodyType.JSON instead of the library's default form encoding.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;
import com.quavilix.consortium.bean.java_bean.DepartBean;

import java.util.List;

public class OrderDepartApi implements IRequestApi, IRequestType {

    /**
     * The parameter key comes from this field's name, query, not from the setter's name setList.
     */
    private List<DepartBean> query;

    public OrderDepartApi setList(List<DepartBean> query) {
        this.query = query;
        return this;
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }


    @Override
    public String getApi() {
        return "api/order/orderDepart";
    }
}
