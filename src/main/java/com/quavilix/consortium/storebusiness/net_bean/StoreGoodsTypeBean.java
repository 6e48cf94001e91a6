/*
 * Response model for the goods-category query: a list of category entries, each holding an image,
 * a name and an int id.
 */
package com.quavilix.consortium.storebusiness.net_bean;

import java.util.List;

public class StoreGoodsTypeBean {

    /**
     * Stays null until set, so callers must handle a null list as well as an empty one.
     */
    private List<TypeListBean> typeList;

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<TypeListBean> typeList) {
        this.typeList = typeList;
    }

    /**
     * One category entry; id is a primitive int, so an entry without an id reads as 0.
     */
    public static class TypeListBean {

        private String factoryTypeImg;
        private String factoryTypeName;
        private int id;

        public String getFactoryTypeImg() {
            return factoryTypeImg;
        }

        public void setFactoryTypeImg(String factoryTypeImg) {
            this.factoryTypeImg = factoryTypeImg;
        }

        public String getFactoryTypeName() {
            return factoryTypeName;
        }

        public void setFactoryTypeName(String factoryTypeName) {
            this.factoryTypeName = factoryTypeName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
