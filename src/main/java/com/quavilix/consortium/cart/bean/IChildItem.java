package com.quavilix.consortium.cart.bean;

/**
 * A goods row; groupId links it to the shop row it belongs to.
 */
public interface IChildItem extends ICartItem {
    int getGroupId();

    void setGroupId(int groupId);
}
