/*
 * Wraps the home page's service type list. Each entry has an id, a display name and an image
 * reference. The list has no default, so a missing list reads as null.
 */
package com.quavilix.consortium.bean.java_bean;

import java.util.List;

/**
 * The service types shown on the home page.
 */
public class HomeATypeBean {
    private List<TypeListBean> typeList;

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public static class TypeListBean {
        private String id;
        private String typeName;
        private String typeImg;

        public String getId() {
            return id;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getTypeImg() {
            return typeImg;
        }
    }
}
