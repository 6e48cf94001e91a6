/*
 * Holds the cart as the server sends it, nested: a list of shops by factoryName, each with its
 * list of goods entries giving title, two prices, image, amount, type name and factory id.
 * GoodsListBean is declared at the outer class's level, not inside ShopCarListBean, though each
 * shop's goodsList holds it.
 */
package com.quavilix.consortium.bean.java_bean;

import java.util.List;

/**
 * The user's cart: one entry per shop, each with its goods.
 */
public class ShoppingCartBean {
    private List<ShopCarListBean> shopCarList;

    public List<ShopCarListBean> getShopCarList() {
        return shopCarList;
    }

    public static class ShopCarListBean {
        private String factoryName;
        /**
         * Null when the answer has no goods list for this shop, since nothing else sets it.
         */
        private List<GoodsListBean> goodsList;

        public String getFactoryName() {
            return factoryName;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }
    }

    /**
     * One goods entry of a shop; id is the cart entry's id.
     */
    public static class GoodsListBean {
        private long id;
        private String articleTitle;
        private double articlePrice;
        private String articleImg;
        private double smallPrice;
        /**
         * The entry's amount as an int count.
         */
        private int articleNumber;
        private String articleTypeName;
        /**
         * factoryId and id match the two fields of ShopCarDelListQuery, whose id is a String, so
         * this long id needs converting when such a query is built from it.
         */
        private String factoryId;

        public long getId() {
            return id;
        }

        public String getArticleTitle() {
            return articleTitle;
        }

        public double getArticlePrice() {
            return articlePrice;
        }

        public String getArticleImg() {
            return articleImg;
        }

        public double getSmallPrice() {
            return smallPrice;
        }

        public int getArticleNumber() {
            return articleNumber;
        }

        public String getArticleTypeName() {
            return articleTypeName;
        }

        public String getFactoryId() {
            return factoryId;
        }
    }
}
