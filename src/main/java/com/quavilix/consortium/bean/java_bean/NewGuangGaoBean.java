/*
 * Holds one page of advertised goods: a total plus the rows of this page, each giving the goods'
 * id, its factory id, title, presentation text and image.
 */
package com.quavilix.consortium.bean.java_bean;

import java.util.List;

/**
 * A page of the goods advertised near the user.
 */
public class NewGuangGaoBean {
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    /**
     * One advertised goods; articleFactoryId is kept beside articleId, so both ids are at hand
     * when the goods is opened.
     */
    public static class RowsBean {
        private String articleId;
        private String articleFactoryId;
        private String articleTitle;
        private String articlePresentation;
        private String articleImg;

        public String getArticleId() {
            return articleId;
        }

        public String getArticleFactoryId() {
            return articleFactoryId;
        }

        public String getArticleTitle() {
            return articleTitle;
        }

        public String getArticlePresentation() {
            return articlePresentation;
        }

        public String getArticleImg() {
            return articleImg;
        }
    }
}
