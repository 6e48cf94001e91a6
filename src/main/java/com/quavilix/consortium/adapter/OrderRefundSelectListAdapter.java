/*
 * Shows refundable goods from RefundOrderBean.RowsBean items, each row with an image, title,
 * description, price and a checkbox. Each bind restores the checkbox from the item's isCheck flag.
 * It then attaches a click listener that writes the new state back with setCheck, so the items
 * themselves hold which goods are selected.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quavilix.base.R;
import com.quavilix.consortium.bean.java_bean.RefundOrderBean;
import com.quavilix.consortium.common.MyAdapter;

import java.util.List;

/**
 * Goods to pick from for a refund. View ids come from both the com.quavilix.base and
 * com.jwfy.consortium R classes.
 */
public class OrderRefundSelectListAdapter  extends MyAdapter<RefundOrderBean.RowsBean> {


    public OrderRefundSelectListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }



    final class ViewHolder extends MyAdapter.ViewHolder {
        /**
         * Most ids and the layout are spelled out with com.jwfy.consortium.R; only checkbox uses
         * the imported com.quavilix.base.R.
         */
        @BindView(com.jwfy.consortium.R.id.draw_goods)
        ImageView drawGoods;
        @BindView(com.jwfy.consortium.R.id.tv)
        TextView tv;
        @BindView(com.jwfy.consortium.R.id.tv_type)
        TextView tvType;
        @BindView(com.jwfy.consortium.R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(com.jwfy.consortium.R.id.item)
        LinearLayout item;

        public ViewHolder() {
            super(com.jwfy.consortium.R.layout.select_order);
        }


        @Override
        public void onBindView(int position) {
            List<RefundOrderBean.RowsBean> data = getData();
            if(data==null||data.size()==0){
                return;
            }

            // The goods image falls back to ic_hint_error when the URL is null or the load fails.
            RequestOptions requestOptions = new RequestOptions()
                    .fallback(com.jwfy.consortium.R.drawable.ic_hint_error)
                    .error(com.jwfy.consortium.R.drawable.ic_hint_error);
            Glide.with(getContext()).load(data.get(position).getArticleImg()).apply(requestOptions).into(drawGoods);
            if (!TextUtils.isEmpty(data.get(position).getArticleTitle())){
                tv.setText(data.get(position).getArticleTitle());
            }
            if (!TextUtils.isEmpty(data.get(position).getArticlePresentation())){
                tvType.setText(data.get(position).getArticlePresentation());
            }
            // The price text has no currency prefix, only the value as string concatenation
            // renders it.
            String articlePrice = ""+data.get(position).getArticlePrice();
            if (!TextUtils.isEmpty(articlePrice)){
                tvPrice.setText(""+data.get(position).getArticlePrice());
            }

            // setChecked does not fire the OnClickListener, which reacts only to user clicks, so
            // restoring the state during a bind cannot overwrite the stored flag.
            checkbox.setChecked(data.get(position).isCheck());
            // The listener captures this bind's data list and position and replaces the previous
            // one, so a recycled checkbox writes to the item it now shows.
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is stored on the data item rather than in the view, and each bind
                    // shows it again, so it survives when the row is recycled.
                    data.get(position).setCheck(checkbox.isChecked());
                }
            });
        }
    }
}
