/*
 * Shows a circle post's image paths or URLs as a grid of thumbnails, with a play icon over each
 * cell when the post type passed in is 2. A tap on a cell hands the post type, the whole data list
 * and the tapped position to the registered listener.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.quavilix.consortium.common.MyAdapter;
import com.quavilix.consortium.helper.ImageUtil;
import com.jwfy.consortium.R;

import java.util.List;

public class CirclePhotoAdapter extends MyAdapter<String> {
    private int imgAlumCWithOne;
    private int imgAlumCWithTwo;
    private int imgAlumCWithThree;
    private int circleInfoType;
    private OnItemclickListener onItemclickListener;
    public CirclePhotoAdapter(@NonNull Context context, int imgAlumCWithOne, int imgAlumCWithTwo, int imgAlumCWithThree,int circleInfoType) {
        super(context);
        this.imgAlumCWithOne = imgAlumCWithOne;
        this.imgAlumCWithTwo = imgAlumCWithTwo;
        this.imgAlumCWithThree = imgAlumCWithThree;
        this.circleInfoType = circleInfoType;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    final class ViewHolder extends MyAdapter.ViewHolder {
        @BindView(R.id.photo)
        ImageView photo;
        @BindView(R.id.video_play)
        ImageView videoPlay;
        private ViewHolder() {
            super(R.layout.item_circle_photo);
        }
        @Override
        public void onBindView(int position) {
            // The RecyclerView must use a GridLayoutManager, or this cast throws. With no layout
            // manager set, the image and overlay are left unbound, but the click handler below is
            // still attached.
            GridLayoutManager layoutManager = (GridLayoutManager) getRecyclerView().getLayoutManager();
            if(layoutManager!=null) {
                ImageUtil.loadImage(mDataSet.get(position),photo);
                // circleInfoType is fixed for the whole adapter, so every cell in the grid shows
                // the same overlay state.
                if (circleInfoType == 2) {
                    videoPlay.setVisibility(View.VISIBLE);
                } else {
                    videoPlay.setVisibility(View.GONE);
                }
            }
            itemView.setOnClickListener((View v) -> {
                if (onItemclickListener != null) {
                    // The adapter's own data list is passed, not a copy, so the listener sees the
                    // same list the adapter binds from.
                    onItemclickListener.onItemClickLisrener(circleInfoType, mDataSet, position);
                }
            });
        }

    }

    public void setOnItemclickListenernew(OnItemclickListener mOnItemclickListener) {
        this.onItemclickListener = mOnItemclickListener;
    }

    public interface OnItemclickListener {
        void onItemClickLisrener(int circleIfoType, List<String> mDataSet, int position);
    }
}
