/*
 * One page of a shop's goods: a total and the rows. Each row has a title, images, current and
 * market price, rush-sale window, sales count, a browse figure and the type and activityType
 * codes. The client-only click flag has the only setter. Every other field comes from the answer
 * and is read through getters.
 */
package com.quavilix.consortium.bean.java_bean;

import java.util.List;

/**
 * A page of a shop's goods. type 1 is an activity item (activityType 1 discount, 2 rush sale,
 * with start and end times in ms), type 2 a normal item.
 */
public class HomeBListBean {
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String id;
        private String articleTitle;
        /**
         * Null when the answer leaves it out, so check it before reading the first image.
         */
        private List<String> articleImgList;
        private double articlePrice;
        private double articleMarketPrice;
        private long articleRushStartTime;
        private long articleRushEndTime;
        private int articleSales;
        private int type;
        private int activityType;
        private double browse;
        /**
         * Client-side only: whether a tap on the row opens the item.
         */
        private boolean click;

        public String getId() {
            return id;
        }

        public String getArticleTitle() {
            return articleTitle;
        }

        public List<String> getArticleImgList() {
            return articleImgList;
        }

        public double getArticlePrice() {
            return articlePrice;
        }

        public double getArticleMarketPrice() {
            return articleMarketPrice;
        }

        public long getArticleRushStartTime() {
            return articleRushStartTime;
        }

        public long getArticleRushEndTime() {
            return articleRushEndTime;
        }

        public int getArticleSales() {
            return articleSales;
        }

        public int getType() {
            return type;
        }

        public int getActivityType() {
            return activityType;
        }

        public double getBrowse() {
            return browse;
        }

        public boolean isClick() {
            return click;
        }

        /**
         * A new row starts with click false, so taps do nothing until code sets this to true.
         */
        public void setClick(boolean click) {
            this.click = click;
        }
    }
}
