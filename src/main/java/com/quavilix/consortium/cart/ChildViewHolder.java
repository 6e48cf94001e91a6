/*
 * Holds the views of a goods row and handles its plus and minus buttons: each press changes the
 * bound GoodsBean's amount in place, shows the new value and asks the subclass to recalculate. It
 * relies on CartAdapter setting mItem while binding; before that, or for an item that is not a
 * GoodsBean, presses do nothing.
 */
package com.quavilix.consortium.cart;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavilix.consortium.bean.java_bean.GoodsBean;
import com.quavilix.consortium.cart.bean.ICartItem;
import com.quavilix.consortium.cart.viewholder.CartViewHolder;
import com.jwfy.consortium.R;

/**
 * 商品行的viewholder：名称、价格、规格、图片和数量加减。数量变化后调用 onNeedCalculate() 重新计算总价。
 */
public abstract class ChildViewHolder extends CartViewHolder {

    public TextView textView;
    public TextView tv_reality_price;
    public TextView textViewPrice;
    public TextView textViewNum;
    public TextView tv_type;
    public ImageView drawGoods;

    /**
     * The row's item, set by CartAdapter when it binds this holder.
     */
    ICartItem mItem;

    public ChildViewHolder(View itemView, int checkBoxId) {
        super(itemView, checkBoxId);
        textView = itemView.findViewById(R.id.tv);
        tv_reality_price = itemView.findViewById(R.id.tv_reality_price);
        textViewPrice = itemView.findViewById(R.id.tv_price);
        textViewNum = itemView.findViewById(R.id.tv_num);
        tv_type = itemView.findViewById(R.id.tv_type);
        drawGoods = itemView.findViewById(R.id.draw_goods);
        // The listeners are set once at creation and read mItem at click time, so a recycled
        // holder acts on whichever row it was last bound to.
        itemView.findViewById(R.id.tv_add).setOnClickListener(v -> changeAmount(1));
        itemView.findViewById(R.id.tv_reduce).setOnClickListener(v -> changeAmount(-1));
    }

    /**
     * Changes the goods amount by delta, never below 1.
     */
    private void changeAmount(int delta) {
        if (!(mItem instanceof GoodsBean)) {
            return;
        }
        GoodsBean goods = (GoodsBean) mItem;
        int amount = goods.getGoods_amount() + delta;
        // Example: amount 1 with delta -1 gives 0, so nothing changes and no recalculation runs;
        // there is no upper bound.
        if (amount < 1) {
            return;
        }
        goods.setGoods_amount(amount);
        textViewNum.setText(String.valueOf(amount));
        onNeedCalculate();
    }

    public abstract void onNeedCalculate();
}
