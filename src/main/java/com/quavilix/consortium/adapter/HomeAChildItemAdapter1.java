/*
 * Shows product categories as cells with a name and an icon, and reports taps with the category id
 * and name. Each bind reads one TypeListBean, sets its name and loads its image through Glide with
 * rounded corners. It then replaces the row's click listener, so the captured bean follows the
 * reused holder.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quavilix.consortium.bean.java_bean.HomeATypeBean;
import com.quavilix.consortium.common.MyAdapter;
import com.jwfy.consortium.R;

import java.util.List;

public class HomeAChildItemAdapter1 extends MyAdapter<HomeATypeBean.TypeListBean> {
    /**
     * Optional: taps are ignored while it is null. It is read at click time, so it may be set
     * after rows are bound.
     */
    private HomeAChildItemAdapter1.OnItemCLickListener onItemCLickListener;

    public HomeAChildItemAdapter1(Context context) {
        super(context);
    }

    @Override
    public HomeAChildItemAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeAChildItemAdapter1.ViewHolder();
    }

    final class ViewHolder extends MyAdapter.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;

        public ViewHolder() {
            super(R.layout.home_fragment_a_child_item_1);
        }

        @Override
        public void onBindView(int position) {
            List<HomeATypeBean.TypeListBean> list = getData();
            // Both checks leave the row untouched when the list is null or empty.
            if (list != null) {
                if (list.size() != 0) {
                    // Final so the anonymous listener below can capture this bind's bean.
                    final HomeATypeBean.TypeListBean data = getData().get(position);
                    tvName.setText(data.getTypeName());
                    // CenterCrop runs first to fill the icon, then RoundedCorners rounds the
                    // corners by 5 pixels.
                    Glide.with(getContext())
                            .load(data.getTypeImg())
                            .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5)))
                            .into(ivIcon);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onItemCLickListener != null) {
                                // Passes the id and name from the bean captured at bind time, so a
                                // tap reports the category this holder last showed.
                                onItemCLickListener.onItemclickListener(data.getId(),data.getTypeName());
                            }
                        }
                    });
                }
            }
        }
    }

    public void setOnItemCLickListener(HomeAChildItemAdapter1.OnItemCLickListener onItemCLickListener) {
        this.onItemCLickListener = onItemCLickListener;
    }


    /**
     * Receives the type id and type name of the tapped cell, in that order.
     */
    public interface OnItemCLickListener {
        void onItemclickListener(String typeId,String typeName);
    }
}
