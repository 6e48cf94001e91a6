/*
 * Binds HomeATypeBean.TypeListBean entries into icon-and-name tiles and passes the tapped entry's
 * id to an optional OnItemClickListeners receiver.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.quavilix.consortium.bean.java_bean.HomeATypeBean;
import com.quavilix.consortium.common.MyAdapter;
import com.jwfy.consortium.R;

import java.util.List;

public class TypeRecyclerViewAdapter extends MyAdapter<HomeATypeBean.TypeListBean> {

    private OnItemClickListeners onItemClickListeners;

    public TypeRecyclerViewAdapter(Context context) {
        super(context);
    }

    @Override
    public TypeRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeRecyclerViewAdapter.ViewHolder();
    }

    final class ViewHolder extends MyAdapter.ViewHolder {
        @BindView(R.id.iv_icon)
        AppCompatImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.ll_cz)
        LinearLayoutCompat llCz;

        /**
         * Private, so holders are made only through onCreateViewHolder.
         */
        private ViewHolder() {
            super(R.layout.type_recyclerview_item);
        }

        @Override
        public void onBindView(int position) {
            // There is no null or empty check on the list itself; a null entry returns early and
            // leaves the tile as last bound.
            List<HomeATypeBean.TypeListBean> data = getData();
            final HomeATypeBean.TypeListBean dataDTO = data.get(position);
            if (dataDTO == null) {
                return;
            }
            // An empty name or image URL skips that update, so a recycled tile keeps the previous
            // entry's text or icon.
            if (!TextUtils.isEmpty(dataDTO.getTypeName())) {
                tvName.setText(dataDTO.getTypeName());
            }
            if (!TextUtils.isEmpty(dataDTO.getTypeImg())) {
                Glide.with(getContext()).load(dataDTO.getTypeImg()).into(ivIcon);
            }
            // Each bind sets a new lambda that captures this entry, and the listener field is read
            // at tap time, so a listener set after binding is still reached.
            itemView.setOnClickListener((v) -> {
                if (onItemClickListeners != null) {
                    onItemClickListeners.onItemCicliListent(dataDTO.getId());
                }
            });

        }
    }

    public void setOnItemClickListeners(OnItemClickListeners onItemClickListeners) {
        this.onItemClickListeners = onItemClickListeners;
    }

    public interface OnItemClickListeners {
        void onItemCicliListent(String id);
    }

}
