/*
 * Shows circle posts in qz_fragment_adapter and hands the media grid to a CirclePhotoAdapter built
 * on each bind inside a CirclePhotoRecyclerView. The three width values given to the constructor
 * go unchanged into each CirclePhotoAdapter, along with the post's circleInfoType. Taps return
 * through one OnItemChildClickListener: media taps through the inner adapter's callback, and like
 * and focus taps from the row itself. For type 2 posts the cover is shown as a one-item list, and
 * a tap hands back the video URL instead of the cover.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quavilix.consortium.bean.net_bean.CircleListResponse;
import com.quavilix.consortium.common.BaseListAdapter;
import com.quavilix.consortium.helper.ImageUtil;
import com.quavilix.consortium.widget.CirclePhotoRecyclerView;
import com.jwfy.consortium.R;

import java.util.ArrayList;
import java.util.List;

public class QzFragmentAdapter extends BaseListAdapter<CircleListResponse.RowsBean> {
    /**
     * These three values are never read here; they are only passed into each CirclePhotoAdapter.
     */
    private int imgAlumCWithOne;
    private int imgAlumCWithTwo;
    private int imgAlumCWithThree;

    public QzFragmentAdapter(Context context, int imgAlumCWithOne, int imgAlumCWithTwo, int imgAlumCWithThree) {
        super(context);
        this.imgAlumCWithOne = imgAlumCWithOne;
        this.imgAlumCWithTwo = imgAlumCWithTwo;
        this.imgAlumCWithThree = imgAlumCWithThree;
    }

    @Override
    public QzFragmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QzFragmentAdapter.ViewHolder();
    }

    final class ViewHolder extends BaseListAdapter.ViewHolder {
        //头像
        @BindView(R.id.iv_user_header)
        ImageView ivUserHeader;
        //用户名
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        //文本内容
        @BindView(R.id.tv_content)
        TextView tvContent;
        //图像展示
        @BindView(R.id.photo_rv)
        CirclePhotoRecyclerView photoRv;
        //点赞按钮
        @BindView(R.id.ll_zan)
        LinearLayout llZan;
        //点赞状态
        @BindView(R.id.iv_zan)
        ImageView ivZan;
        //点赞数量
        @BindView(R.id.zan_num)
        TextView zanNum;
        //关注状态
        @BindView(R.id.guanzhu)
        TextView guanzhu;
        //评论数量
        @BindView(R.id.comment_num)
        TextView commentNum;

        public ViewHolder() {
            super(R.layout.qz_fragment_adapter);
        }


        @Override
        public void onBindView(int position) {

            // There is no empty check here, so position must be a valid index into mData.
            CircleListResponse.RowsBean circleBean = mData.get(position);
            //图像
            ImageUtil.loadCircleImage(circleBean.getUserPhoto(), ivUserHeader);
            // The counts are shown as stored; the like and focus taps do not update them here.
            tvUserName.setText(circleBean.getNickname());
            zanNum.setText(circleBean.getCircleLikeNum() + "");
            commentNum.setText(circleBean.getCircleCommentNum()+"");
            //文本内容
            if (!TextUtils.isEmpty(circleBean.getCircleText())) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(circleBean.getCircleText());
            } else {
                tvContent.setVisibility(View.GONE);
            }
            //判断此用户是否被关注
            if (circleBean.getCircleFocus() == 1) {
                // Only circleFocus 1 gives 取消关注; 0 and every other value give 关注.
                guanzhu.setText("取消关注");
            } else {
                guanzhu.setText("关注");
            }
            //点赞状态
            if (circleBean.getCircleLike() == 1) {
                // Only circleLike 1 shows like; every other value shows nolike.
                ivZan.setImageResource(R.drawable.like);
            } else {
                ivZan.setImageResource(R.drawable.nolike);
            }
            //使用适配器
            CirclePhotoAdapter circlePhotoAdapter = new CirclePhotoAdapter(getContext(), imgAlumCWithOne, imgAlumCWithTwo, imgAlumCWithThree, circleBean.getCircleInfoType());
            //区分信息类型：1 图片，2 视频
            photoRv.setLayoutManager(circleBean.getCirclesImgList().size());
            // The layout manager was sized from the image count before this check, so a video post
            // is sized by its image list even though it shows one cover.
            if (circleBean.getCircleInfoType() == 1) {
                if (circleBean.getCirclesImgList().size() > 0) {
                    photoRv.setVisibility(View.VISIBLE);
                    photoRv.setAdapter(circlePhotoAdapter);
                    circlePhotoAdapter.setData(circleBean.getCirclesImgList());
                } else {
                    // With no images the grid is hidden and the new adapter is never attached.
                    photoRv.setVisibility(View.GONE);
                }
            } else if (circleBean.getCircleInfoType() == 2) {
                photoRv.setVisibility(View.VISIBLE);
                photoRv.setAdapter(circlePhotoAdapter);
                // Example: a video post with cover URL c gives the inner adapter the list [c], so
                // it shows one cell; the adapter was built with type 2.
                ArrayList<String> cover = new ArrayList<>();
                cover.add(circleBean.getCircleCover());
                circlePhotoAdapter.setData(cover);
            }
            //点击图像接口
            circlePhotoAdapter.setOnItemclickListenernew((circleInfoType, imgList, imgPosition) -> {
                // For images, the inner adapter's list and tapped index are forwarded as they are;
                // for any other type, the list is replaced by a one-item list holding
                // circleVideoUrl, and imgPosition is still passed on.
                if (circleInfoType == 1) {
                    onItemChildClickListener.VideoOrPicClickListener(circleInfoType, imgList, imgPosition);
                } else {
                    List<String> videolist = new ArrayList<>();
                    videolist.add(circleBean.getCircleVideoUrl());
                    onItemChildClickListener.VideoOrPicClickListener(circleInfoType, videolist, imgPosition);
                }
            });
            //点击赞
            llZan.setOnClickListener(v -> {
                if (onItemChildClickListener != null) {
                    // The flag is the liked state before the tap, so true means the post is liked
                    // now; the counter and icon are not changed here.
                    onItemChildClickListener.circleZan(position, circleBean.getId(), circleBean.getCircleLike() == 1);
                }
            });
            //点击关注
            guanzhu.setOnClickListener(v -> {
                // Like the row-level focus tap, this sends circleFocus as bound and leaves the
                // label to the next bind.
                onItemChildClickListener.GuanZhuClickListener(position, circleBean.getUid(), circleBean.getCircleFocus());
            });

        }
    }

    //item子控件点击接口
    private OnItemChildClickListener onItemChildClickListener;

    /**
     * Handlers read this field when tapped, so setting it after rows are bound still takes effect.
     */
    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    /**
     * Implementers get positions and ids only; to show a new like or focus state they must change
     * the data and have the row bound again.
     */
    public interface OnItemChildClickListener {
        //点击图片或视频
        void VideoOrPicClickListener(int InfoType, List<String> imgOrVideoUrl, int position);

        //点击点赞
        void circleZan(int position, String circleId, boolean like);

        //点击关注
        void GuanZhuClickListener(int position, String uid, int isfocus);
    }

}
