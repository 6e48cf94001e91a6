/*
 * Pairs an image string with an int itemType code. setItemType accepts any int, so codes outside
 * those listed are stored unchanged.
 */
package com.quavilix.consortium.bean.java_bean;

public class UpLoadImgBean {
    private String img;
    private int itemType;//1:正面 2：反面 3：手持 4:保存

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
