package com.quavilix.consortium.bean.java_bean;

/**
 * One cart entry to delete, sent inside DeteleCartApi's JSON body as {"factoryId":…, "id":…}.
 */
public class ShopCarDelListQuery {
    private String factoryId;
    private String id;

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public void setId(String id) {
        this.id = id;
    }
}
