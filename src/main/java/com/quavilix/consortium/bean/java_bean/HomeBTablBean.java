package com.quavilix.consortium.bean.java_bean;

import java.util.List;

/**
 * A shop's goods categories, read as a top-level answer (its data is the list). typeCode "YHHD"
 * (discounts) and "XSQG" (rush sales) are highlighted.
 */
public class HomeBTablBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String type;
        private String articleTypeName;
        private String typeCode;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getArticleTypeName() {
            return articleTypeName;
        }

        public String getTypeCode() {
            return typeCode;
        }
    }
}
