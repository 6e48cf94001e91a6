package com.quavilix.consortium.cart.bean;

/**
 * Base of a goods row; groupId is the index of its shop in the server's list.
 */
public class ChildItemBean extends CartItemBean implements IChildItem {
    private int groupId;

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
