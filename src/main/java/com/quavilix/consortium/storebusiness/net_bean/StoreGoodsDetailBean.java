/*
 * Holds one goods item, read-only. It has only getters, so its fields are set by reflection, such
 * as a JSON parser matching field names to keys. Absent keys leave objects null and numbers 0.
 */
package com.quavilix.consortium.storebusiness.net_bean;

import java.util.List;

/**
 * One goods item of the shop, for the detail dialog. articleState 1 is shown as "上架".
 */
public class StoreGoodsDetailBean {
    /**
     * Several image addresses for one item; null when the key is absent.
     */
    private List<String> img;
    private String articleTitle;
    private String typeName;
    private String articlePresentation;
    private double articlePrice;
    private int articleInventory;
    private int articleState;

    public List<String> getImg() {
        return img;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getArticlePresentation() {
        return articlePresentation;
    }

    public double getArticlePrice() {
        return articlePrice;
    }

    public int getArticleInventory() {
        return articleInventory;
    }

    public int getArticleState() {
        return articleState;
    }
}
