/*
 * Models a paged result: a total count plus a list of RowsBean entries, each holding one article
 * line with its ids, title, price, quantities, a check flag and refund fields. All accessors store
 * and return values as given, so nothing here ties total to the list size or checks any count
 * against another.
 */
package com.quavilix.consortium.bean.java_bean;

import java.util.List;

public class RefundOrderBean {

    /**
     * total : 1
     * rows : [{"goodsNum":2,"isCheck":false,"articleId":986,"articleTitle":"测试币","articlePrice":5000,"articleNumber":2,"articlePresentation":"4","articleDepartNumber":2,"sendDepartNumber":0,"id":"8a16739366b456a001669a7a6310010c","departType":1,"articleRefundNumber":null,"refundType":0}]
     */

    private int total;
    /**
     * getRows returns this same list reference, and it is null until setRows runs.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Declared static so a row can be created without an enclosing RefundOrderBean instance.
     */
    public static class RowsBean {
        /**
         * goodsNum : 2
         * isCheck : false
         * articleId : 986
         * articleTitle : 测试币
         * articlePrice : 5000.0
         * articleNumber : 2
         * articlePresentation : 4
         * articleDepartNumber : 2
         * sendDepartNumber : 0
         * id : 8a16739366b456a001669a7a6310010c
         * departType : 1
         * articleRefundNumber : null
         * refundType : 0
         */

        private int goodsNum;
        /**
         * The field keeps the name isCheck, the key shown in the sample, while isCheck() and
         * setCheck follow the boolean accessor pattern for a property called check.
         */
        private boolean isCheck;
        private int articleId;
        /**
         * articleImg is not among the sample's keys, so it stays null unless set.
         */
        private String articleImg;
        private String articleTitle;
        /**
         * A double holds the price, so the sample's whole value 5000 reads back as 5000.0.
         */
        private double articlePrice;
        private int articleNumber;
        /**
         * Held as a String even though the sample value 4 is numeric, so callers must parse it
         * before doing arithmetic.
         */
        private String articlePresentation;
        private int articleDepartNumber;
        /**
         * goodsNum, articleNumber, articleDepartNumber and sendDepartNumber are independent ints.
         * In the sample they read 2, 2, 2 and 0, and no code here relates them.
         */
        private int sendDepartNumber;
        private String id;
        private int departType;
        /**
         * Typed as Object because the sample shows null, so a caller must check the runtime type
         * before casting a non-null value.
         */
        private Object articleRefundNumber;
        private int refundType;

        public int getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public int getArticleId() {
            return articleId;
        }

        public void setArticleId(int articleId) {
            this.articleId = articleId;
        }

        public String getArticleImg() {
            return articleImg;
        }

        public void setArticleImg(String articleImg) {
            this.articleImg = articleImg;
        }

        public String getArticleTitle() {
            return articleTitle;
        }

        public void setArticleTitle(String articleTitle) {
            this.articleTitle = articleTitle;
        }

        public double getArticlePrice() {
            return articlePrice;
        }

        public void setArticlePrice(double articlePrice) {
            this.articlePrice = articlePrice;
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

        public int getArticleDepartNumber() {
            return articleDepartNumber;
        }

        public void setArticleDepartNumber(int articleDepartNumber) {
            this.articleDepartNumber = articleDepartNumber;
        }

        public int getSendDepartNumber() {
            return sendDepartNumber;
        }

        public void setSendDepartNumber(int sendDepartNumber) {
            this.sendDepartNumber = sendDepartNumber;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getDepartType() {
            return departType;
        }

        public void setDepartType(int departType) {
            this.departType = departType;
        }

        public Object getArticleRefundNumber() {
            return articleRefundNumber;
        }

        public void setArticleRefundNumber(Object articleRefundNumber) {
            this.articleRefundNumber = articleRefundNumber;
        }

        public int getRefundType() {
            return refundType;
        }

        public void setRefundType(int refundType) {
            this.refundType = refundType;
        }
    }
}
