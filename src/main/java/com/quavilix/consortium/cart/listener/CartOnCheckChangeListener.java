/*
 * Keeps shop and goods check states consistent inside the adapter's shared data list after one
 * row's check box is clicked, then refreshes the view and hands the clicked item to the subclass's
 * onCalculateChanged. The adapter must already have stored the row's new state before calling
 * onCheckedChanged, because both branches read it from the data.
 */
package com.quavilix.consortium.cart.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.quavilix.consortium.cart.CartAdapter;
import com.quavilix.consortium.cart.ParseHelper;
import com.quavilix.consortium.cart.bean.ICartItem;

import java.util.List;

/**
 * 勾选联动：勾选店铺行时同步它的全部商品行；勾选商品行时，店铺行在其商品全部勾选时才勾选。
 * 之后刷新列表并调用 onCalculateChanged() 让界面重新计算总价。
 */
public abstract class CartOnCheckChangeListener {

    private final RecyclerView recyclerView;
    private final CartAdapter<?> adapter;

    public CartOnCheckChangeListener(RecyclerView recyclerView, CartAdapter<?> adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    /**
     * Called by the adapter after the row at position took its new checked state.
     */
    public void onCheckedChanged(int position) {
        List<ICartItem> data = adapter.getData();
        ICartItem item = data.get(position);
        if (item.getItemType() == 1) {
            // The shop's goods are the type-2 rows up to the next shop row.
            for (int i = position + 1; i < data.size() && data.get(i).getItemType() != 1; i++) {
                if (data.get(i).getItemType() == 2) {
                    data.get(i).setChecked(item.isChecked());
                }
            }
        } else if (item.getItemType() == 2) {
            // The returned position is tested for type 1 before use, so a result that is not a
            // shop row leaves all check states alone.
            int groupPosition = ParseHelper.getGroupPosition(data, position);
            if (data.get(groupPosition).getItemType() == 1) {
                boolean allChecked = true;
                // A single unchecked goods row ends the loop and leaves the shop row unchecked;
                // the shop row is checked only when none is found.
                for (ICartItem child : ParseHelper.getChildList(data, position)) {
                    if (!child.isChecked()) {
                        allChecked = false;
                        break;
                    }
                }
                data.get(groupPosition).setChecked(allChecked);
            }
        }
        // RecyclerView throws an IllegalStateException when notified during a layout pass, so in
        // that case the refresh is posted to run after it.
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(adapter::notifyDataSetChanged);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Gets the clicked item, unlike the adapter's bulk changes, which pass null.
        onCalculateChanged(item);
    }

    public abstract void onCalculateChanged(ICartItem cartItemBean);
}
