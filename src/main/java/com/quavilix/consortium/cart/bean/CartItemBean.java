package com.quavilix.consortium.cart.bean;

import java.io.Serializable;

/**
 * Base row of the cart list. Serializable so that the fields survive when a subclass such as
 * GoodsBean travels as an intent extra.
 */
public class CartItemBean implements ICartItem, Serializable {
    private int itemType;
    private boolean checked;
    private long itemId;

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public long getItemId() {
        return itemId;
    }

    @Override
    public void setItemId(long itemId) {
        this.itemId = itemId;
    }
}
