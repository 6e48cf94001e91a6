/*
 * Shows HomeAListBean.RowsBean rows in the rent_fragment_rl_adapter layout, each as an image, a
 * title and a description. A holder is built for that one layout, and onBindView fills it from the
 * row at its position. A tap hands both the row and its position to the listener set through
 * setOnItemClickListener, so the caller can act on that exact place in the list.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public class RentFragmentRlAdapter extends MyAdapter<HomeAListBean.RowsBean> {

    /**
     * Read at tap time, so it can be set or replaced after rows are bound; while it is null, taps
     * are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public RentFragmentRlAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    final class ViewHolder extends MyAdapter.ViewHolder {

        @BindView(R.id.iv_img)
        ImageView iv_img;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.ll_linear)
        FrameLayout llLinear;

        public ViewHolder() {
            super(R.layout.rent_fragment_rl_adapter);
        }

        @Override
        public void onBindView(int position) {
            List<HomeAListBean.RowsBean> listData = getData();
            // Guards get(position), which would throw on a null or empty list.
            if (listData == null || listData.size() == 0) return;
            HomeAListBean.RowsBean data = getData().get(position);
            // CenterCrop first, then a 5-pixel RoundedCorners, so the corners are cut from the
            // cropped image.
            Glide.with(getContext()).load(data.getServiceImage()).apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(5))).into(iv_img);
            // A null or empty title or description leaves the existing text in place, because
            // isEmpty treats null as empty.
            if (!TextUtils.isEmpty(data.getTitleName())) tvTitle.setText(data.getTitleName());
            if (!TextUtils.isEmpty(data.getDescribes())) tvContent.setText(data.getDescribes());
            // A new listener is set on every bind, so the row and position it captures are the
            // ones from the latest bind of this holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // position is the value given to this bind, not one looked up again at tap
                        // time.
                        onItemClickListener.onItemClickListener(data,position);
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(HomeAListBean.RowsBean data, int adapterPosition);
    }
}
