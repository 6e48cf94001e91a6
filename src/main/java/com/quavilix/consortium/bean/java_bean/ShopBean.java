package com.quavilix.consortium.bean.java_bean;

import com.quavilix.consortium.cart.bean.CartItemBean;
import com.quavilix.consortium.cart.bean.IGroupItem;

/**
 * The shop row (item type 1) above a shop's goods rows in the cart.
 */
public class ShopBean extends CartItemBean implements IGroupItem<GoodsBean> {
    private String shop_name;

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
}
