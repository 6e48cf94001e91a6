/*
 * Binds circle posts from CircleListResponse rows into the user_qz_item layout, showing avatar,
 * nickname, like and comment counts, optional text, a like icon, and either up to five picture
 * thumbnails or a video cover. The tv_guanzhu button's text is never set here, so it keeps
 * whatever the layout gives it. Button taps and row taps both hand the whole bound row and its
 * position to the one listener from setOnItemClickListener.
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

public class UserQzAdapter extends MyAdapter<CircleListResponse.RowsBean> {

    /**
     * Stays null until set. Both click handlers check it when tapped, so without it taps do
     * nothing.
     */
    private OnItemClickListener onItemClickListener;

    public UserQzAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Both callbacks receive the full RowsBean captured at bind time, so the receiver can read any
     * field without looking the row up by position.
     */
    public interface OnItemClickListener {
        void onItemClickListener(CircleListResponse.RowsBean rowsBean,int position);
        void onButtonClickListener(CircleListResponse.RowsBean rowsBean,int position);
    }

    final class ViewHolder extends MyAdapter.ViewHolder {
        /**
         * Slots one to five of the picture strip, filled in list order.
         */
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
        @BindView(R.id.ll_img)
        LinearLayout llImg;
        @BindView(R.id.iv_video)
        ImageView ivVideo;
        @BindView(R.id.fl_video)
        FrameLayout flVideo;
        @BindView(R.id.tv_guanzhu)
        TextView tv_guanzhu;
        @BindView(R.id.iv_user_header)
        ImageView ivUserHeader;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.iv_gender)
        ImageView ivGender;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.iv_zan)
        ImageView ivZan;
        @BindView(R.id.zan_num)
        TextView zanNum;
        @BindView(R.id.comment_num)
        TextView commentNum;

        public ViewHolder() {
            super(R.layout.user_qz_item);
        }

        @Override
        public void onBindView(final int position) {
          final List<CircleListResponse.RowsBean> data = getData();
            // Returns early on a null or empty list so get(position) is never reached.
            if (data==null||data.size()==0){
                return;
            }
            // Both click handlers below capture this row. Its counts are concatenated to an empty
            // string because a bare int passed to setText would be looked up as a string resource
            // id.
            CircleListResponse.RowsBean rowsBean = data.get(position);
            //设置头像
            ImageUtil.loadCircleImage(rowsBean.getUserPhoto(),ivUserHeader);
            //设置名字
            tvUserName.setText(rowsBean.getNickname());
            //点赞的数量
            zanNum.setText(""+rowsBean.getCircleLikeNum());
            //评论的数量
            commentNum.setText(""+rowsBean.getCircleCommentNum());
            //显示文字
            if (!TextUtils.isEmpty(rowsBean.getCircleText())){
                // Empty or null text hides the content view entirely, so the row closes up around
                // it.
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(rowsBean.getCircleText());
            }else {
                tvContent.setVisibility(View.GONE);
            }
            //设置点赞状态
            if (rowsBean.getCircleLike()==1){
                // The like icon is assigned in both branches, so the previous row's icon is never
                // carried over.
                ivZan.setImageResource(R.drawable.like_icon);
            }else {
                ivZan.setImageResource(R.drawable.no_like);
            }
           List<String> list= rowsBean.getCirclesImgList();
            int circleInfoType = rowsBean.getCircleInfoType();
            // Type 1 uses the picture strip and type 2 the video cover; for type 1 the video frame
            // is hidden first, so only the strip can show.
            if (circleInfoType==1){
                flVideo.setVisibility(View.GONE);
                // A post with no pictures collapses the strip as a whole.
                if (list.size()>0){
                    llImg.setVisibility(View.VISIBLE);
                    // Every branch writes all five visibilities. For example, two images show
                    // slots one and two and hide three to five, clearing slots left visible by an
                    // earlier five-image row.
                    if (list.size()==1){
                        ivImg1.setVisibility(View.VISIBLE);
                        ivImg2.setVisibility(View.GONE);
                        ivImg3.setVisibility(View.GONE);
                        ivImg4.setVisibility(View.GONE);
                        ivImg5.setVisibility(View.GONE);
                        Glide.with(getContext()).load(list.get(0)).into(ivImg1);
                    }else if (list.size()==2){
                        ivImg1.setVisibility(View.VISIBLE);
                        ivImg2.setVisibility(View.VISIBLE);
                        ivImg3.setVisibility(View.GONE);
                        ivImg4.setVisibility(View.GONE);
                        ivImg5.setVisibility(View.GONE);
                        Glide.with(getContext()).load(list.get(0)).into(ivImg1);
                        Glide.with(getContext()).load(list.get(1)).into(ivImg2);
                    }else if (list.size()==3){
                        ivImg1.setVisibility(View.VISIBLE);
                        ivImg2.setVisibility(View.VISIBLE);
                        ivImg3.setVisibility(View.VISIBLE);
                        ivImg4.setVisibility(View.GONE);
                        ivImg5.setVisibility(View.GONE);
                        Glide.with(getContext()).load(list.get(0)).into(ivImg1);
                        Glide.with(getContext()).load(list.get(1)).into(ivImg2);
                        Glide.with(getContext()).load(list.get(2)).into(ivImg3);
                    }else if (list.size()==4){
                        ivImg1.setVisibility(View.VISIBLE);
                        ivImg2.setVisibility(View.VISIBLE);
                        ivImg3.setVisibility(View.VISIBLE);
                        ivImg4.setVisibility(View.VISIBLE);
                        ivImg5.setVisibility(View.GONE);
                        Glide.with(getContext()).load(list.get(0)).into(ivImg1);
                        Glide.with(getContext()).load(list.get(1)).into(ivImg2);
                        Glide.with(getContext()).load(list.get(2)).into(ivImg3);
                        Glide.with(getContext()).load(list.get(3)).into(ivImg4);
                    }else if (list.size()>4){
                        ivImg1.setVisibility(View.VISIBLE);
                        ivImg2.setVisibility(View.VISIBLE);
                        ivImg3.setVisibility(View.VISIBLE);
                        ivImg4.setVisibility(View.VISIBLE);
                        ivImg5.setVisibility(View.VISIBLE);
                        Glide.with(getContext()).load(list.get(0)).into(ivImg1);
                        Glide.with(getContext()).load(list.get(1)).into(ivImg2);
                        Glide.with(getContext()).load(list.get(2)).into(ivImg3);
                        Glide.with(getContext()).load(list.get(3)).into(ivImg4);
                        Glide.with(getContext()).load(list.get(4)).into(ivImg5);
                    }
                }else {
                    llImg.setVisibility(View.GONE);
                }
            }else if (circleInfoType==2){
                // With a cover URL the strip is hidden and the cover is drawn in the video frame;
                // without one, both areas are hidden.
                if (!TextUtils.isEmpty(rowsBean.getCircleCover())){
                    llImg.setVisibility(View.GONE);
                    flVideo.setVisibility(View.VISIBLE);
                    // Glide applies CenterCrop and then RoundedCorners with a 5-pixel radius, so
                    // rounding is done on the cropped image.
                    Glide.with(getContext()).load(rowsBean.getCircleCover()).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5))).into(ivVideo);
                }else {
                    llImg.setVisibility(View.GONE);
                    flVideo.setVisibility(View.GONE);
                }
            }
            // Listeners are replaced on each bind, so the captured rowsBean and position always
            // match the latest bind of this holder.
            tv_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        onItemClickListener.onButtonClickListener(rowsBean,position);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        onItemClickListener.onItemClickListener(rowsBean,position);
                    }
                }
            });

        }
    }


}
