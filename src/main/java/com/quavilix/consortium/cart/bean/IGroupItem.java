package com.quavilix.consortium.cart.bean;

/**
 * A shop row; its children are the type-2 rows that follow it in the list (see ParseHelper).
 */
public interface IGroupItem<C extends IChildItem> extends ICartItem {
}
