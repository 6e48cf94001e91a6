package com.quavilix.consortium.cart.bean;

/**
 * One row of the cart list. The item type picks the row kind: 1 a shop (group), 2 a goods row
 * (child), any other value a normal row.
 */
public interface ICartItem {
    int getItemType();

    void setItemType(int itemType);

    boolean isChecked();

    void setChecked(boolean checked);

    long getItemId();

    void setItemId(long itemId);
}
