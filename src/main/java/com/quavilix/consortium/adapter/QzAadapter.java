/*
 * Shows circle-list rows in qz_adapter_item: avatar, nickname, like and comment counts, optional
 * text, the circleFocus and circleLike icons, and a media area. That area holds up to five images
 * or a single video cover. onBindView chooses the media layout from circleInfoType and then wires
 * three click targets to the one OnItemClickListener given through setOnItemClickListener. The
 * whole row and the image strip both call onItemClickListener with the row and its position. The
 * ll_guanzhu block calls GuanZhuClickListener with position, uid and the current circleFocus.
 * Nothing here writes to the row data, so any state change is left to the listener and shows only
 * when the row is bound again.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quavilix.consortium.bean.net_bean.CircleListResponse;
import com.quavilix.consortium.common.MyAdapter;
import com.quavilix.consortium.helper.ImageUtil;
import com.jwfy.consortium.R;

import java.util.List;

public class QzAadapter extends MyAdapter<CircleListResponse.RowsBean> {

    /**
     * Null until setOnItemClickListener is called; all three click handlers check it, so taps do
     * nothing while it is unset.
     */
    private OnItemClickListener onItemClickListener;

    public QzAadapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * For image posts each bind sets the visibility of all five image slots, so a reused holder
     * does not keep thumbnails from an earlier row that had more images.
     */
    final class ViewHolder extends MyAdapter.ViewHolder {
        @BindView(R.id.iv_user_header)
        ImageView ivUserHeader;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.iv_gender)
        ImageView ivGender;
        @BindView(R.id.tv_guanzhu)
        TextView tvGuanzhu;
        @BindView(R.id.tv_content)
        TextView tvContent;
        //照片区域
        @BindView(R.id.ll_img)
        LinearLayout llImg;
        @BindView(R.id.iv_video)
        ImageView ivVideo;
        @BindView(R.id.iv_img1)
        ImageView ivImg1;
        @BindView(R.id.iv_img2)
        ImageView ivImg2;
        @BindView(R.id.iv_img3)
        ImageView ivImg3;
        @BindView(R.id.iv_img4)
        ImageView ivImg4;
        @BindView(R.id.iv_img5)
        ImageView ivImg5;
        @BindView(R.id.fl_video)
        FrameLayout flVideo;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_zan)
        ImageView ivZan;
        @BindView(R.id.zan_num)
        TextView zanNum;
        @BindView(R.id.iv_guanzhu)
        ImageView ivGuanzhu;
        @BindView(R.id.comment_num)
        TextView commentNum;
        @BindView(R.id.ll_guanzhu)
        LinearLayout ll_guanzhu;
        @BindView(R.id.ll_item_view)
        LinearLayout ll_item_view;


        public ViewHolder() {
            super(R.layout.qz_adapter_item);
        }

        @Override
        public void onBindView(int position) {
            List<CircleListResponse.RowsBean> list = getData();
            // An empty or null list returns before any view is filled or any listener is set.
            if (list == null || list.size() == 0)
                return;
            // The click handlers below capture info and position, so each reports the row that was
            // bound here.
            CircleListResponse.RowsBean info = list.get(position);
            //图像
            ImageUtil.loadCircleImage(info.getUserPhoto(), ivUserHeader);
            tvUserName.setText(info.getNickname());
            //点赞数量
            zanNum.setText(info.getCircleLikeNum() + "");
            //评论数量
            commentNum.setText(info.getCircleCommentNum() + "");
            //文本内容
            if (!TextUtils.isEmpty(info.getCircleText())) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(info.getCircleText());
            } else {
                // GONE rather than INVISIBLE, so a post without text takes no height in the row.
                tvContent.setVisibility(View.GONE);
            }
            //判断此用户是否被关注
            if (info.getCircleFocus() == 1) {
                // Only circleFocus 1 selects the first label and guanzhu_img1; 0 and every other
                // value fall to the second label and guanzhu_img2.
                tvGuanzhu.setText("已关注");
                ivGuanzhu.setImageResource(R.drawable.guanzhu_img1);
            } else {
                tvGuanzhu.setText("关注");
                ivGuanzhu.setImageResource(R.drawable.guanzhu_img2);
            }
            //点赞状态
            if (info.getCircleLike() == 1) {
                // As with circleFocus, only circleLike 1 shows like_icon; every other value shows
                // no_like.
                ivZan.setImageResource(R.drawable.like_icon);
            } else {
                ivZan.setImageResource(R.drawable.no_like);
            }
            //图片区域
            List<String> circlesImgList = info.getCirclesImgList();
            // Type 1 uses the image strip and type 2 the video frame; for any other value neither
            // branch runs, so both areas keep the visibility they already had.
            int circleInfoType = info.getCircleInfoType();
            //展示不同的信息类型
            if (circleInfoType == 1) {
                // The video frame is hidden first, so an image post never shows a cover left from
                // a video row bound to this holder earlier.
                flVideo.setVisibility(View.GONE);
                // circlesImgList is read without a null check in this branch; a size of 0 hides
                // the whole strip.
                if (circlesImgList.size() > 0) {
                    llImg.setVisibility(View.VISIBLE);
                    //只有一张照片
                    if (circlesImgList.size() == 1) {
                        // Slots fill from the left: with n images, slots 1 to n are shown and
                        // loaded from indexes 0 to n-1, and the others are set GONE.
                        ivImg1.setVisibility(View.VISIBLE);
                        ivImg2.setVisibility(View.GONE);
                        ivImg3.setVisibility(View.GONE);
                        ivImg4.setVisibility(View.GONE);
                        ivImg5.setVisibility(View.GONE);
                        // Each image is center-cropped and then given 5-pixel rounded corners, in
                        // that order, so the corners are cut from the cropped picture.
                        Glide.with(getContext()).load(circlesImgList.get(0)).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5))).into(ivImg1);
                    }
                    //有2张图片
                    else if (circlesImgList.size() == 2) {
                        ivImg1.setVisibility(View.VISIBLE);
                        ivImg2.setVisibility(View.VISIBLE);
                        ivImg3.setVisibility(View.GONE);
                        ivImg4.setVisibility(View.GONE);
                        ivImg5.setVisibility(View.GONE);
                        Glide.with(getContext()).load(circlesImgList.get(0)).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5))).into(ivImg1);
                        Glide.with(getContext()).load(circlesImgList.get(1)).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5))).into(ivImg2);
                    }
                    //有3张图片
                    else if (circlesImgList.size() == 3) {
                        ivImg1.setVisibility(View.VISIBLE);
                        ivImg2.setVisibility(View.VISIBLE);
                        ivImg3.setVisibility(View.VISIBLE);
                        ivImg4.setVisibility(View.GONE);
                        ivImg5.setVisibility(View.GONE);
                        Glide.with(getContext()).load(circlesImgList.get(0)).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5))).into(ivImg1);
                        Glide.with(getContext()).load(circlesImgList.get(1)).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5))).into(ivImg2);
                        Glide.with(getContext()).load(circlesImgList.get(2)).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5))).into(ivImg3);
                    }
                    //有4张图片
                    else if (circlesImgList.size() == 4) {
                        ivImg1.setVisibility(View.VISIBLE);
                        ivImg2.setVisibility(View.VISIBLE);
                        ivImg3.setVisibility(View.VISIBLE);
                        ivImg4.setVisibility(View.VISIBLE);
                        ivImg5.setVisibility(View.GONE);
                        Glide.with(getContext()).load(circlesImgList.get(0)).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5))).into(ivImg1);
                        Glide.with(getContext()).load(circlesImgList.get(1)).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5))).into(ivImg2);
                        Glide.with(getContext()).load(circlesImgList.get(2)).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5))).into(ivImg3);
                        Glide.with(getContext()).load(circlesImgList.get(3)).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5))).into(ivImg4);
                    }
                    //5张及以上图片，只展示前5张
                    else if (circlesImgList.size() > 4) {
                        ivImg1.setVisibility(View.VISIBLE);
                        ivImg2.setVisibility(View.VISIBLE);
                        ivImg3.setVisibility(View.VISIBLE);
                        ivImg4.setVisibility(View.VISIBLE);
                        ivImg5.setVisibility(View.VISIBLE);
                        Glide.with(getContext()).load(circlesImgList.get(0)).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5))).into(ivImg1);
                        Glide.with(getContext()).load(circlesImgList.get(1)).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5))).into(ivImg2);
                        Glide.with(getContext()).load(circlesImgList.get(2)).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5))).into(ivImg3);
                        Glide.with(getContext()).load(circlesImgList.get(3)).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5))).into(ivImg4);
                        Glide.with(getContext()).load(circlesImgList.get(4)).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5))).into(ivImg5);
                    }
                } else {
                    // Type 1 posts with no images keep the row free of any media area, since the
                    // video frame was hidden above too.
                    llImg.setVisibility(View.GONE);
                }
            } else if (circleInfoType == 2) {
                // ivVideo is loaded only when a cover URL exists; a video post with an empty or
                // null cover hides the video frame.
                if (!TextUtils.isEmpty(info.getCircleCover())) {
                    llImg.setVisibility(View.GONE);
                    flVideo.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(info.getCircleCover()).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5))).into(ivVideo);
                } else {
                    flVideo.setVisibility(View.GONE);
                }
            }
            //点击整个item
            ll_item_view.setOnClickListener(new View.OnClickListener() {
                // The row and the image strip call the same callback with the same arguments, so
                // the listener cannot tell which one was tapped.
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(info, position);
                    }
                }
            });
            //点击发帖图片
            llImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(info, position);
                    }
                }
            });
            //关注用户
            ll_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Passes circleFocus as it was bound, not a toggled value; the label and
                        // icon change only after the row is bound again with new data.
                        onItemClickListener.GuanZhuClickListener(position, info.getUid(), info.getCircleFocus());
                    }
                }
            });

        }
    }

    /**
     * The handlers read this field at tap time, not at bind time, so it can be set before or after
     * rows are bound.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The listener receives the row object itself, so changes it makes to that object show on the
     * next bind.
     */
    public interface OnItemClickListener {
        void onItemClickListener(CircleListResponse.RowsBean info, int position);

        //点击关注
        void GuanZhuClickListener(int position, String uid, int circleFocus);
    }

}
