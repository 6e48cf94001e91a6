/*
 * Backs the media grid used when composing a post. It shows the chosen LocalMedia items and, while
 * fewer than selectMax are chosen, one extra trailing cell that calls the add callback. Each media
 * cell picks a crop, compress or original path to preview and shows a duration label for video and
 * audio. Each media cell also has a delete button that removes its item from the list in place.
 * setList keeps the caller's list by reference, so these removals change that list too.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jwfy.consortium.R;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CirclePublishAdepter extends RecyclerView.Adapter<CirclePublishAdepter.ViewHolder> {
    /**
     * Marks the trailing add cell. Both view types inflate the same layout and differ only in how
     * onBindViewHolder fills it.
     */
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;
    private LayoutInflater mInflater;
    /**
     * Starts empty, so before setList is called the grid shows only the add cell.
     */
    private List<LocalMedia> list = new ArrayList<>();

    /**
     * The most items that can be chosen; the add cell disappears once the list reaches this size.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;

    public CirclePublishAdepter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        this.context = context;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Stores the list without notifying the adapter, so the caller has to trigger a refresh for
     * the grid to show the new items.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, four items give five cells, the last one being the add cell, while
        // nine items give exactly nine cells.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_addphoto_img, parent, false);
        return new ViewHolder(view);
    }

    private boolean isShowAddItem(int position) {
        int size = list.size();
        // The add cell sits at index list.size(), one past the last item; when the list is full,
        // getItemCount never reaches that index.
        return position == size;
    }

    private Context context;


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        //未达到最大数量时，最后一项显示继续添加的图标
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.mImg.setImageResource(R.drawable.friendcircle_addimg_bg);
            // The listener from the constructor is called without a null check, so it must be
            // non-null whenever the add cell can be tapped.
            holder.mImg.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            // INVISIBLE hides the delete area on the add cell but keeps the space it takes in the
            // layout.
            holder.ll_del.setVisibility(View.INVISIBLE);


        } else {
            holder.ll_del.setVisibility(View.VISIBLE);
            holder.ll_del.setOnClickListener(v -> {
                // The holder's position is read at tap time because earlier removals shift items
                // and make the bound position stale; NO_POSITION means the holder no longer maps
                // to an item.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // Items from the removed index onward are rebound, so their captured positions
                    // and the add-cell check match the shorter list.
                    notifyItemRangeChanged(index, list.size());
                }
            });
            LocalMedia localMedia = list.get(position);
            int chooseModel = localMedia.getChooseModel();
            String path = "";
            // Picks the preview path: a cropped-only item uses the crop path, any compressed item
            // uses the compress path, and anything else uses the original path. For example, cut
            // and compressed together give the compress path.
            if (localMedia.isCut() && !localMedia.isCompressed()) {
                // 裁剪过
                path = localMedia.getCutPath();
            } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终同时压缩过为准
                path = localMedia.getCompressPath();
            } else {
                // 原图
                path = localMedia.getPath();
            }
            int pictureType = PictureMimeType.getMimeType(localMedia.getMimeType());
            long duration = localMedia.getDuration();
            // The duration label is shown for video as judged by MIME type. For audio it is then
            // forced visible below.
            holder.tv_duration.setVisibility(pictureType == PictureConfig.TYPE_VIDEO ? View.VISIBLE : View.GONE);
            holder.tv_duration.setText(DateUtils.formatDurationTime(duration));
            // Audio gets the audio icon beside the duration; every other item gets the video icon,
            // even when the label is hidden.
            if (chooseModel == PictureMimeType.ofAudio()) {
                holder.tv_duration.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.picture_audio);
                if (drawable != null) {
                    holder.tv_duration.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                }
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.video_icon);
                if (drawable != null) {
                    holder.tv_duration.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
                }
            }

            if (chooseModel == PictureMimeType.ofAudio()) {
                holder.mImg.setImageResource(R.drawable.audio_placeholder);
            } else {
                // Glide loads a half-size thumbnail first and then the full image from the chosen
                // path.
                Glide.with(context)
                        .load(path)
                        .thumbnail(0.5f)
                        .into(holder.mImg);
            }
            //itemView 的点击事件
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    // The position is read at tap time for the same reason as in the delete
                    // handler.
                    int adapterPosition = holder.getAdapterPosition();
                    mItemClickListener.onItemClick(adapterPosition, v);
                });
            }
        }
    }

    /**
     * Holds the thumbnail, the delete area and the duration label from item_addphoto_img, looked
     * up once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        LinearLayout ll_del;
        TextView tv_duration;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            ll_del = view.findViewById(R.id.ll_del);
            tv_duration = view.findViewById(R.id.tv_duration);
        }
    }

    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
