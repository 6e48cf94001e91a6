/*
 * Fills the rows of a cart list built on CartAdapter. CartAdapter keeps shop, goods and normal
 * rows together in mDatas and gets one holder per row kind from the three factory methods here.
 * After the base bind, each row is filled according to its holder class: goods rows get name,
 * prices, amount, category and image, shop rows get the shop name, and normal rows get a close
 * button that deletes that row. The child holder's onNeedCalculate calls the check-change
 * listener's onCalculateChanged with null.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quavilix.base.R;
import com.quavilix.consortium.bean.java_bean.GoodsBean;
import com.quavilix.consortium.bean.java_bean.ShopBean;
import com.quavilix.consortium.cart.CartAdapter;
import com.quavilix.consortium.cart.ChildViewHolder;
import com.quavilix.consortium.cart.GroupViewHolder;
import com.quavilix.consortium.cart.NormalViewHolder;
import com.quavilix.consortium.cart.viewholder.CartViewHolder;
import com.quavilix.consortium.helper.SharedPreferencesUtils;

import java.util.List;

public class ShoppingCartAdapter extends CartAdapter<CartViewHolder> {
    /**
     * Read once from shared preferences in the constructor; later changes to the stored value
     * don't reach this instance.
     */
    private int isAttestation = 0;
    public ShoppingCartAdapter(Context context, List list) {
        super(context, list);
        isAttestation = SharedPreferencesUtils.getIsAttestation(context);
    }
    @Override
    protected CartViewHolder getNormalViewHolder(View view) {
        return new NormalViewHolder(view, -1);
    }

    @Override
    protected CartViewHolder getGroupViewHolder(View view) {
        // Group and child holders receive the checkbox id from the base module's R, while the
        // normal holder receives -1.
        return new GroupViewHolder(view, R.id.checkbox);
    }

    @Override
    protected CartViewHolder getChildViewHolder(View view) {
        return new ChildViewHolder(view, R.id.checkbox) {
            @Override
            public void onNeedCalculate() {
                if (onCheckChangeListener != null) {
                    onCheckChangeListener.onCalculateChanged(null);
                }

            }
        };
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, final int position) {
        // The base bind runs first, then this method writes the row's own content.
        super.onBindViewHolder(holder, position);
        if (holder instanceof ChildViewHolder) {
            ChildViewHolder childHolder = (ChildViewHolder) holder;
            // The casts assume every child position holds a GoodsBean and every group position a
            // ShopBean; any other type there throws ClassCastException.
            childHolder.textView.setText(((GoodsBean) mDatas.get(position)).getGoods_name());
            // The price line is hidden, but it still gets its text and strike-through, so showing
            // it needs no other change.
            childHolder.tv_reality_price.setVisibility(View.GONE);
            childHolder.tv_reality_price.setText(mContext.getString(com.jwfy.consortium.R.string.yhj,((GoodsBean) mDatas.get(position)).getGoods_price()));
            childHolder.tv_reality_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            childHolder.textViewPrice.setText("价格：¥"+((GoodsBean) mDatas.get(position)).getArticlePrice());
            childHolder.textViewNum.setText(String.valueOf(((GoodsBean) mDatas.get(position)).getGoods_amount()));
            childHolder.tv_type.setText(((GoodsBean) mDatas.get(position)).getArticleTypeName());

            // In Glide, fallback covers a null image URL and error covers a failed load; both show
            // the same drawable.
            RequestOptions options = new RequestOptions()
                    .fallback(com.jwfy.consortium.R.drawable.ic_hint_error)
                    .error(com.jwfy.consortium.R.drawable.ic_hint_error);

            Glide.with(mContext).load(((GoodsBean) mDatas.get(position)).getArticleImg()).apply(options).into(childHolder.drawGoods);
        } else if (holder instanceof GroupViewHolder) {
            GroupViewHolder groupHolder = (GroupViewHolder) holder;
            groupHolder.textView.setText(((ShopBean) mDatas.get(position)).getShop_name());
        } else if (holder instanceof NormalViewHolder) {
            NormalViewHolder normalHolder = (NormalViewHolder) holder;
            normalHolder.imgViewClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the row at the position captured at bind time. The range refresh
                    // then rebinds the rows after it, so their close listeners capture their new
                    // positions.
                    mDatas.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position,mDatas.size());
                }
            });
        }
    }

    @Override
    protected int getChildItemLayout() {
        return com.jwfy.consortium.R.layout.activity_main_item_child;
    }

    @Override
    protected int getGroupItemLayout() {
        return com.jwfy.consortium.R.layout.activity_main_item_group;
    }

    @Override
    protected int getNormalItemLayout() {
        return com.jwfy.consortium.R.layout.activity_main_item_normal;
    }
}
