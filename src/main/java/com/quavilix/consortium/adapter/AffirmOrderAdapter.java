/*
 * Binds GoodsBean items into order-confirmation rows that show an image, name, price and quantity.
 * Each ViewHolder inflates affirm_adapter_item and reads its own row from the adapter's data when
 * bound.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.quavilix.consortium.bean.java_bean.GoodsBean;
import com.quavilix.consortium.common.MyAdapter;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.jwfy.consortium.R;

import java.util.List;

public class AffirmOrderAdapter extends MyAdapter<GoodsBean> {
    /**
     * Read once from shared preferences in the constructor, so a value stored later is not seen by
     * this adapter instance.
     */
    private final int isAttestation;

    public AffirmOrderAdapter(@NonNull Context context) {
        super(context);
        isAttestation = SharedPreferencesUtils.getIsAttestation(getContext());
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    final class ViewHolder extends MyAdapter.ViewHolder {

        @BindView(R.id.iv_order_img)
        ImageView ivOrderImg;
        @BindView(R.id.tv_order_title)
        TextView tv_order_title;
        @BindView(R.id.tv_order_price)
        TextView tvOrderPrice;
        @BindView(R.id.tv_goods_num)
        TextView tv_goods_num;

        public ViewHolder() {
            super(R.layout.affirm_adapter_item);
        }


        @Override
        public void onBindView(int position) {
            List<GoodsBean> data = getData();
            // A null or empty list binds nothing, and the row's views are left as they were.
            if (data == null || data.size() == 0) return;
            Glide.with(getContext()).load(data.get(position).getArticleImg())
                    .into(ivOrderImg);
            // The title is only set when a name is present; otherwise the view keeps whatever text
            // it already holds.
            if (!TextUtils.isEmpty(data.get(position).getGoods_name())) {
                tv_order_title.setText(data.get(position).getGoods_name());
            }
            if (!TextUtils.isEmpty(String.valueOf(data.get(position).getArticlePrice()))) {

                // The price is shown with a ￥ prefix, so 12.5 is displayed as "￥12.5".
                tvOrderPrice.setText("￥" + data.get(position).getArticlePrice());
            }
            // Shows the amount after the label "数量: x", so an amount of 2 becomes "数量: x2".
            tv_goods_num.setText("数量: x" + data.get(position).getGoods_amount());
        }

    }
}
