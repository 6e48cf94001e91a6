/*
 * Builds an order-creation request whose fields are posted as a JSON body, because getType returns
 * BodyType.JSON instead of leaving the library's default encoding. Each setter stores one value
 * and returns this, so a caller can build the whole order in one chain before handing it to the
 * request library.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;
import com.quavilix.consortium.bean.java_bean.GoodsDataBean;

import java.util.ArrayList;

public class AddOrderApi implements IRequestApi, IRequestType {
    /**
     * realityPrice and sumPrice are set independently. Nothing here derives either one from the
     * other or from the goods list.
     */
    private double realityPrice;
    private String distributionTime;
    /**
     * setArticleQueryList keeps the caller's list itself, not a copy of it.
     */
    private ArrayList<GoodsDataBean> articleQueryList;
    private int orderType;
    private String addressId;
    private double sumPrice;
    private String orderRemark;

    public AddOrderApi setRealityPrice(double realityPrice) {
        this.realityPrice = realityPrice;
        return this;
    }

    public AddOrderApi setDistributionTime(String distributionTime) {
        this.distributionTime = distributionTime;
        return this;
    }

    public AddOrderApi setOrderType(int orderType) {
        this.orderType = orderType;
        return this;
    }

    public AddOrderApi setArticleQueryList(ArrayList<GoodsDataBean> articleQueryList) {
        this.articleQueryList = articleQueryList;
        return this;
    }

    public AddOrderApi setAddressId(String addressId) {
        this.addressId = addressId;
        return this;
    }

    public AddOrderApi setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
        return this;
    }

    public AddOrderApi setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/addOrder";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }
}
