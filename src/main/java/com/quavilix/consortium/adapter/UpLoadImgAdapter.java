/*
 * Shows picked image paths for upload, where the last entry of the data list is a slot that draws
 * the add-picture drawable instead of its string. Image rows show a delete control. Taps on a row
 * or on delete are passed, with the bound position, to the listener set through
 * setOnItenLickLisrner.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.quavilix.consortium.common.MyAdapter;
import com.jwfy.consortium.R;

import java.util.List;

public class UpLoadImgAdapter extends MyAdapter<String> {

    private OnItenLickLisrner onItenLickLisrner;

    public UpLoadImgAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public void setOnItenLickLisrner(OnItenLickLisrner onItenLickLisrner) {
        this.onItenLickLisrner = onItenLickLisrner;
    }

    /**
     * Callbacks for delete taps and row taps. The row callback also gets the index of the
     * placeholder slot, so a receiver can check position == lastpos to tell the add slot from a
     * real image.
     */
    public interface OnItenLickLisrner {
        void onRemoveItemCliclListener(int position);

        void onItemClickListener(int position, int lastpos);
    }

    final class ViewHolder extends MyAdapter.ViewHolder {

        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_delete)
        TextView tv_delete;

        ViewHolder() {
            super(R.layout.upload_img_item);
        }

        @Override
        public void onBindView(final int position) {
            final List<String> data = getData();
            // With three entries, positions 0 and 1 load their paths and show delete. Position 2
            // shows the drawable and hides delete, and its string is never read.
            if (position==data.size()-1){
                 Glide.with(getContext()).load(R.drawable.store_center_edit_publish_bg).into(ivImg);
                 tv_delete.setVisibility(View.GONE);
            }else {
                Glide.with(getContext()).load(data.get(position)).into(ivImg);
                tv_delete.setVisibility(View.VISIBLE);
            }
            itemView.setOnClickListener(view -> {
                if (onItenLickLisrner!=null){
                    onItenLickLisrner.onItemClickListener(position, data.size() - 1);
                }
            });
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItenLickLisrner!=null){
                        onItenLickLisrner.onRemoveItemCliclListener(position);
                    }
                }
            });
        }
    }
}
