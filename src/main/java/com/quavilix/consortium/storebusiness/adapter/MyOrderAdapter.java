/*
 * Binds rows of a store order list into the item_my_order layout, where each row is a
 * StoreOrderBean.RowsBean taken from the base adapter's mData. onCreateViewHolder returns a fresh
 * holder each time. onBindView fills the image, the title, a price-and-quantity line and two time
 * labels for the row at the given position.
 */
package com.quavilix.consortium.storebusiness.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.quavilix.consortium.common.BaseListAdapter;
import com.quavilix.consortium.helper.ImageUtil;
import com.quavilix.consortium.helper.TimeUtils;
import com.quavilix.consortium.storebusiness.net_bean.StoreOrderBean;
import com.jwfy.consortium.R;

public class MyOrderAdapter extends BaseListAdapter<StoreOrderBean.RowsBean> {

    public MyOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }


    final class ViewHolder extends BaseListAdapter.ViewHolder {

        @BindView(R.id.goods_time_year)
        TextView goodsTimeYear;
        @BindView(R.id.goods_time)
        TextView goodsTime;
        @BindView(R.id.goods_type)
        TextView goodsType;
        @BindView(R.id.goods_icon)
        ImageView goodsIcon;
        @BindView(R.id.goods_name)
        TextView goodsName;
        @BindView(R.id.goods_price_num)
        TextView goodsPriceNum;

        public ViewHolder() {
            super(R.layout.item_my_order);
        }

        @Override
        public void onBindView(int position) {
            StoreOrderBean.RowsBean data = mData.get(position);
            ImageUtil.loadImage(data.getImg(), goodsIcon);
            goodsName.setText(data.getTitle());
            // Price and quantity share one label with no separator between them. For a sum price
            // of 12.5 and 2 articles the text reads 价格:¥12.5数量: x2.
            goodsPriceNum.setText("价格:¥" + data.getSumPrice() + "数量: x" + data.getArticleNumber());
            // The creation time feeds two labels. This one gets only the time of day, and the next
            // one gets the date with leading spaces added.
            goodsTime.setText("订单时间：" + TimeUtils.getDate2String(data.getCreateTime(), "HH:mm:ss"));
            goodsTimeYear.setText("                    " + TimeUtils.getDate2String(data.getCreateTime(), "yyyy-MM-dd"));
        }
    }
}
