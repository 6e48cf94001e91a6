/*
 * Collects an article id, count, seller id and price through setters only. With no getters, the
 * values leave the object only through means that read fields directly, such as reflection.
 */
package com.quavilix.consortium.bean.java_bean;

public class GoodsDataBean {
    private String articleId;
    private int articleNumber;
    private String sellersId;
    private double articlePrice;

    public void setSellersId(String sellersId) {
        this.sellersId = sellersId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setArticleNumber(int articleNumber) {
        this.articleNumber = articleNumber;
    }

    public void setArticlePrice(double articlePrice) {
        this.articlePrice = articlePrice;
    }
}
