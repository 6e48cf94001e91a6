/*
 * Shows a list of HomeAListBean.RowsBean rows in the recruitment_adapter layout, each as an image,
 * a title and a description. onCreateViewHolder builds a holder for that layout. onBindView fills
 * the holder from the row at the given position. A tap on a row passes that row to the listener
 * set through setOnItemClickListener.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quavilix.consortium.bean.java_bean.HomeAListBean;
import com.quavilix.consortium.common.MyAdapter;
import com.jwfy.consortium.R;

import java.util.List;

public class RecruitmentAdapter extends MyAdapter<HomeAListBean.RowsBean> {

    /**
     * Read when a tap happens, not when the row is bound, so a listener set after binding still
     * gets taps; while it is null, taps do nothing.
     */
    private  OnItemClickListener onItemClickListener;
    public RecruitmentAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    final class ViewHolder extends MyAdapter.ViewHolder{

        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        public ViewHolder() {
            super(R.layout.recruitment_adapter);
        }

        @Override
        public void onBindView(int position) {
            List<HomeAListBean.RowsBean> listData = getData();
            // Returns before get(position), which would throw on an empty list.
            if (listData == null || listData.size() == 0) return;
            HomeAListBean.RowsBean data = getData().get(position);
            // CenterCrop runs before RoundedCorners, so the 5-pixel corner radius is applied to
            // the cropped image that fills the view.
            Glide.with(getContext()).load(data.getServiceImage()).apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(5))).into(ivIcon);
            // TextUtils.isEmpty is true for null as well as for "", so a missing title or
            // description leaves its text view unchanged.
            if (!TextUtils.isEmpty(data.getTitleName())) tvTitle.setText(data.getTitleName());
            if (!TextUtils.isEmpty(data.getDescribes())) tvContent.setText(data.getDescribes());
            // Each bind replaces the click listener, so a tap always reports the row this holder
            // was last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        onItemClickListener.onItemClickListener(data);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener{
        void onItemClickListener(HomeAListBean.RowsBean data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
