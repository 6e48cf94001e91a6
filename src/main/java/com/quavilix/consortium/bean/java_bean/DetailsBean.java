package com.quavilix.consortium.bean.java_bean;

/**
 * One order line to refund, sent in OrderRefundApi's JSON body as {"detailId":…}.
 */
public class DetailsBean {
    private String detailId;

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }
}
