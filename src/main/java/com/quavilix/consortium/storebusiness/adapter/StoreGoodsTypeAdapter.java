/*
 * Binds goods categories into item_store_goods_type rows, each showing the category image loaded
 * through ImageUtil and the category name. Each row is a StoreGoodsTypeBean.TypeListBean item from
 * mData.
 */
package com.quavilix.consortium.storebusiness.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.quavilix.consortium.common.BaseListAdapter;
import com.quavilix.consortium.helper.ImageUtil;
import com.quavilix.consortium.storebusiness.net_bean.StoreGoodsTypeBean;
import com.jwfy.consortium.R;

public class StoreGoodsTypeAdapter extends BaseListAdapter<StoreGoodsTypeBean.TypeListBean> {

    public StoreGoodsTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }


    final class ViewHolder extends BaseListAdapter.ViewHolder {
        @BindView(R.id.type_icon)
        ImageView typeIcon;
        @BindView(R.id.type_name)
        TextView typeName;

        public ViewHolder() {
            super(R.layout.item_store_goods_type);
        }

        @Override
        public void onBindView(int position) {
            StoreGoodsTypeBean.TypeListBean data = mData.get(position);
            // Both views are set from the bean at position on every bind, so a recycled holder is
            // overwritten in full.
            ImageUtil.loadImage(data.getFactoryTypeImg(), typeIcon);
            typeName.setText(data.getFactoryTypeName());
        }
    }
}
