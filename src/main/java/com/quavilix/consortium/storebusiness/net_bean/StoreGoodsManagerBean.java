/*
 * Holds one page of goods as rows. Each row carries the server fields plus two flags that only the
 * client changes, through the class's only setters.
 */
package com.quavilix.consortium.storebusiness.net_bean;

import java.util.List;

/**
 * A page of the shop's goods.
 */
public class StoreGoodsManagerBean {
    /**
     * Null when the response has no rows.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One goods item. select and delMode are client-side only: the row's mark while deleting.
     */
    public static class RowsBean {
        private int id;
        private List<String> img;
        private String articleTitle;
        private double articlePrice;
        private int articleInventory;
        /**
         * A double unlike the int inventory, so a count of 12 prints as "12.0" when concatenated
         * directly.
         */
        private double sales;
        /**
         * Both flags start false on each newly built row and are kept only in memory.
         */
        private boolean select;
        private boolean delMode;

        public int getId() {
            return id;
        }

        public List<String> getImg() {
            return img;
        }

        public String getArticleTitle() {
            return articleTitle;
        }

        public double getArticlePrice() {
            return articlePrice;
        }

        public int getArticleInventory() {
            return articleInventory;
        }

        public double getSales() {
            return sales;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isDelMode() {
            return delMode;
        }

        public void setDelMode(boolean delMode) {
            this.delMode = delMode;
        }
    }
}
