/*
 * Binds the store's goods-management list into item_store_goods_manager rows, where each row is a
 * StoreGoodsManagerBean.RowsBean from mData. Each row shows the first image, title, price, stock,
 * a repurchase-rate figure and a selection icon. The icon's state is read from delete-mode and
 * select flags on the row bean itself, so changing those flags takes effect on the row's next
 * bind.
 */
package com.quavilix.consortium.storebusiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.quavilix.consortium.common.BaseListAdapter;
import com.quavilix.consortium.helper.ImageUtil;
import com.quavilix.consortium.storebusiness.net_bean.StoreGoodsManagerBean;
import com.jwfy.consortium.R;

public class StoreGoodsManagerAdapter extends BaseListAdapter<StoreGoodsManagerBean.RowsBean> {
    
    public StoreGoodsManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }


    final class ViewHolder extends BaseListAdapter.ViewHolder {

        @BindView(R.id.goods_icon)
        ImageView goodsIcon;
        @BindView(R.id.goods_name)
        TextView goodsName;
        @BindView(R.id.goods_price)
        TextView goodsPrice;
        @BindView(R.id.goods_stock)
        TextView goodsStock;
        @BindView(R.id.goods_buy_point)
        TextView goodsBuyPoint;
        @BindView(R.id.iv_select)
        ImageView ivSelect;

        public ViewHolder() {
            super(R.layout.item_store_goods_manager);
        }

        @Override
        public void onBindView(int position) {
            StoreGoodsManagerBean.RowsBean data = mData.get(position);
            // Only the first image in the list is loaded. With a null or empty list the icon is
            // left as it is.
            if (data.getImg() != null && data.getImg().size() > 0)
                ImageUtil.loadImage(data.getImg().get(0), goodsIcon);
            goodsName.setText(data.getArticleTitle());
            goodsPrice.setText("¥" + data.getArticlePrice() + "元");
            goodsStock.setText("库存:" + data.getArticleInventory());
            // The sales value is shown as a percentage, so 35 becomes 35%回购率.
            goodsBuyPoint.setText(data.getSales() + "%回购率");

            // Outside delete mode the selection icon is removed from the layout with GONE. Inside
            // delete mode, the select flag picks between the selected and unselected drawables.
            if (data.isDelMode()) {
                ivSelect.setVisibility(View.VISIBLE);
                if (data.isSelect()) {
                    ivSelect.setImageResource(R.drawable.store_goods_select);
                } else {
                    ivSelect.setImageResource(R.drawable.store_goods_unselect);
                }
            } else {
                ivSelect.setVisibility(View.GONE);
            }

        }
    }
}
