/*
 * Describes one goods item by extending ChildItemBean and adding article image, count,
 * description, name, several price fields, a factory id and a purchase amount. Every accessor
 * stores or returns its field unchanged, so no price or total is computed here.
 */
package com.quavilix.consortium.bean.java_bean;

import com.quavilix.consortium.cart.bean.ChildItemBean;

import java.io.Serializable;

/**
 * Implementing Serializable lets the whole object be written as a byte stream, and every field
 * declared here is a primitive or a String.
 */
public class GoodsBean extends ChildItemBean implements Serializable {
    private String articleImg;
    private int articleNumber;
    private String articlePresentation;
    private double articlePrice;
    private String articleTypeName; //货物名字
    private double realityPrice; //货物金额
    private long itemId;
    private double smallPrice; //小额费用
    private String factoryId; //工厂id
    /**
     * Starts at 1 rather than 0, so a freshly built item already counts one unit before
     * setGoods_amount runs.
     */
    private int goods_amount=1; //购买数量

    /**
     * goods_price is stored separately from articlePrice and realityPrice, and no setter keeps
     * these price fields in step with each other.
     */
    private double goods_price;

    private String goods_name;

    public String getFactoryId() {
        return factoryId;
    }

    public double getArticlePrice() {
        return articlePrice;
    }

    public void setArticlePrice(double articlePrice) {
        this.articlePrice = articlePrice;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public String getArticleTypeName() {
        return articleTypeName;
    }

    public void setArticleTypeName(String articleTypeName) {
        this.articleTypeName = articleTypeName;
    }

    public double getRealityPrice() {
        return realityPrice;
    }

    public void setRealityPrice(double realityPrice) {
        this.realityPrice = realityPrice;
    }

    /**
     * These overrides read and write this class's own itemId, so code holding a ChildItemBean
     * reference reaches this field through dynamic dispatch.
     */
    @Override
    public long getItemId() {
        return itemId;
    }

    @Override
    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public double getSmallPrice() {
        return smallPrice;
    }

    public void setSmallPrice(double smallPrice) {
        this.smallPrice = smallPrice;
    }

    public int getArticleNumber() {
        return articleNumber;
    }

    public void setArticleNumber(int articleNumber) {
        this.articleNumber = articleNumber;
    }

    public String getArticlePresentation() {
        return articlePresentation;
    }

    public void setArticlePresentation(String articlePresentation) {
        this.articlePresentation = articlePresentation;
    }

    public String getArticleImg() {
        return articleImg;
    }

    public void setArticleImg(String articleImg) {
        this.articleImg = articleImg;
    }

    public int getGoods_amount() {
        return goods_amount;
    }

    public void setGoods_amount(int goods_amount) {
        this.goods_amount = goods_amount;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }
}
