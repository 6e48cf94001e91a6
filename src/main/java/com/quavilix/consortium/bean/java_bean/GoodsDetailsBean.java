/*
 * Carries one goods item's detail as received: text, two prices, the detail and image lists, and
 * the activity type with its rush-sale window. It has only getters, and the lists have no
 * defaults, so a list the answer leaves out is null.
 */
package com.quavilix.consortium.bean.java_bean;

import java.util.List;

/**
 * One goods item's detail. id is numeric (it becomes the cart item id); activityType 2 is a rush
 * sale, whose start and end times are in ms.
 */
public class GoodsDetailsBean {
    /**
     * Kept as a String although numeric, so it must be parsed wherever a number is needed.
     */
    private String id;
    private String sellersId;
    private String articleTitle;
    private String articlePresentation;
    private double articlePrice;
    private double articleMarketPrice;
    private List<String> articleDetails;
    private List<String> articleImgList;
    private int activityType;
    /**
     * On the same millisecond scale as System.currentTimeMillis(), so these compare directly with
     * the device clock.
     */
    private long articleRushStartTime;
    private long articleRushEndTime;

    public String getId() {
        return id;
    }

    public String getSellersId() {
        return sellersId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticlePresentation() {
        return articlePresentation;
    }

    public double getArticlePrice() {
        return articlePrice;
    }

    public double getArticleMarketPrice() {
        return articleMarketPrice;
    }

    public List<String> getArticleDetails() {
        return articleDetails;
    }

    public List<String> getArticleImgList() {
        return articleImgList;
    }

    public int getActivityType() {
        return activityType;
    }

    public long getArticleRushStartTime() {
        return articleRushStartTime;
    }

    public long getArticleRushEndTime() {
        return articleRushEndTime;
    }
}
