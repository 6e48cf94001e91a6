/*
 * Holds a row's TextView and close ImageView, both looked up by id after CartViewHolder's
 * constructor has taken the item view and checkbox id.
 */
package com.quavilix.consortium.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavilix.consortium.cart.viewholder.CartViewHolder;
import com.jwfy.consortium.R;

/**
 * 包含文本和关闭按钮的viewholder
 */
public class NormalViewHolder extends CartViewHolder {

   public TextView textView;
   public ImageView imgViewClose;

    public NormalViewHolder(View itemView, int checkBoxId)
    {
        super(itemView, checkBoxId);
        textView= itemView.findViewById(R.id.tv);
        // Null when the item view has no img_close view.
        imgViewClose = itemView.findViewById(R.id.img_close);
    }
}
