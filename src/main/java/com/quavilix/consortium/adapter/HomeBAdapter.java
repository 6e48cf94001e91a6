/*
 * Backs a list of HomeBListBean rows whose cells inflate home_b_item and bind their image and text
 * views through ButterKnife. On each bind, the cell's only wiring is a click on the whole cell,
 * which passes the row's id string to OnItemCLickListener. The listener is read when the click
 * happens, not at bind time, so it can be set before or after rows appear.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.quavilix.consortium.bean.java_bean.HomeBListBean;
import com.quavilix.consortium.common.MyAdapter;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.jwfy.consortium.R;

import java.util.List;

public class HomeBAdapter extends MyAdapter<HomeBListBean.RowsBean> {

    /**
     * Read once from SharedPreferencesUtils in the constructor and kept final, so a later change
     * to the stored value is not seen by an adapter already built.
     */
    private final int isAttestation;

    public HomeBAdapter(@NonNull Context context) {
        super(context);
        isAttestation = SharedPreferencesUtils.getIsAttestation(getContext());
    }

    @NonNull
    @Override
    public HomeBAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeBAdapter.ViewHolder();
    }
    /**
     * Read inside each click, so setting or replacing it after rows are bound still takes effect;
     * null makes taps do nothing.
     */
    private OnItemCLickListener onItemCLickListener;

    public void setOnItemCLickListener(OnItemCLickListener onItemCLickListener) {
        this.onItemCLickListener = onItemCLickListener;
    }

    public interface OnItemCLickListener{
        void onItemclickListener(String id);
    }

    final class ViewHolder extends MyAdapter.ViewHolder {

        @BindView(R.id.iv_icon_item)
        ImageView ivIconItem;

        @BindView(R.id.tv_item_name)
        TextView tvItemName;

        @BindView(R.id.tv_item_price)
        TextView tvItemPrice;

        @BindView(R.id.tv_item_discount_price)
        TextView tv_item_discount_price;

        @BindView(R.id.tv_goods_detail)
        TextView tvGoodsDetail;

        public ViewHolder() {
            super(R.layout.home_b_item);
        }

        @Override
        public void onBindView(int position) {
            List<HomeBListBean.RowsBean> data = getData();
            // An empty list returns before any click is wired, so the data.get(position) in the
            // handler is only ever set up when rows exist.
            if (data.size() == 0) {
                return;
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemCLickListener != null) {
                        onItemCLickListener.onItemclickListener(data.get(position).getId());
                    }
                }
            });
        }
    }

}
