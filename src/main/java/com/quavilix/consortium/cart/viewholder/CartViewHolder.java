package com.quavilix.consortium.cart.viewholder;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base holder of every cart row. checkBoxId -1 means the row has no tick box (normal rows).
 */
public class CartViewHolder extends RecyclerView.ViewHolder {

    public CheckBox checkBox;

    public CartViewHolder(View itemView, int checkBoxId) {
        super(itemView);
        if (checkBoxId != -1) {
            checkBox = itemView.findViewById(checkBoxId);
        }
    }
}
