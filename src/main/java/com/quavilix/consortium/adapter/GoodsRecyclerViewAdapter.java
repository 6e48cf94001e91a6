/*
 * Lists a fixed fifteen goods rows in one of two layouts chosen by showType. Every row gets the
 * same launcher icon, and no data from the list is bound.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.quavilix.consortium.common.MyAdapter;
import com.jwfy.consortium.R;

/**
 * 物品适配器
 */
public class GoodsRecyclerViewAdapter extends MyAdapter<String> {
    /**
     * Returned as the view type of every position: 0 selects goods_recycler_view_adapter, and any
     * other value selects goods_recycler_view_adapter1.
     */
    private int showType = 0;
    private Context mContext;
    public GoodsRecyclerViewAdapter(Context context, int showType) {
        super(context);
        this.showType = showType;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        return showType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(viewType);
    }

    /**
     * Only updates the field and makes no notify call here, so rows already created keep their
     * layout until the RecyclerView asks for view types again.
     */
    public void setShowType(int showType){
        this.showType = showType;
    }
    @Override
    public int getItemCount() {
        // The row count is constant and independent of getData, and onBindView never reads the
        // data.
        return 15;
    }

    final class ViewHolder extends MyAdapter.ViewHolder {

        @BindView(R.id.iv_icon_item)
        ImageView ivIconItem;
        @BindView(R.id.tv_item_name)
        TextView tvItemName;
        @BindView(R.id.iv_item_name)
        ImageView ivItemName;
        @BindView(R.id.tv_item_price)
        TextView tvItemPrice;
        @BindView(R.id.tv_goods_detail)
        TextView tvGoodsDetail;

        /**
         * viewType is the showType read when the holder was created.
         */
        ViewHolder(int viewType) {
            super(viewType == 0 ? R.layout.goods_recycler_view_adapter : R.layout.goods_recycler_view_adapter1);
        }

        @Override
        public void onBindView(int position) {
            ivIconItem.setImageResource(R.mipmap.ic_launcher);
        }
    }
}
