/*
 * Builds a refund request for one order from a description, an amount and a list of DetailsBean
 * lines. It is sent as a JSON body, so the list goes out as nested objects instead of flat form
 * fields. Each setter returns this so the calls can be chained.
 */
package com.quavilix.consortium.bean.net_bean;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;
import com.quavilix.consortium.bean.java_bean.DetailsBean;

import java.util.List;

public class OrderRefundApi implements IRequestApi, IRequestType {
    private String description;
    private String orderId;
    /**
     * A double that stays 0.0 when setRefundAmount is never called.
     */
    private double refundAmount;
    private List<DetailsBean> orderRefundDetails;

    public OrderRefundApi setDescription(String description) {
        this.description = description;
        return this;
    }

    public OrderRefundApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public OrderRefundApi setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
        return this;
    }

    public OrderRefundApi setOrderRefundDetails(List<DetailsBean> orderRefundDetails) {
        this.orderRefundDetails = orderRefundDetails;
        return this;
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return "api/order/orderRefund";
    }
}
