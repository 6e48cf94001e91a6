/*
 * Holds one row's TextView, looked up by R.id.tv after the parent constructor has taken the
 * checkbox id.
 */
package com.quavilix.consortium.cart;

import android.view.View;
import android.widget.TextView;

import com.quavilix.consortium.cart.viewholder.CartViewHolder;
import com.jwfy.consortium.R;

/**
 * 包含文本的viewholder
 */
public class GroupViewHolder extends CartViewHolder {

   public TextView textView;

    public GroupViewHolder(View itemView, int checkBoxId)
    {
        super(itemView, checkBoxId);
        // Null if the layout has no view with that id.
        textView= itemView.findViewById(R.id.tv);
    }
}
