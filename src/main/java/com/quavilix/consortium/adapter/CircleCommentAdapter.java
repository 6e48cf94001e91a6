/*
 * Renders comment rows for a circle post: avatar, nickname, text, creation date, like count and a
 * liked or unliked icon. A tap on a row's like area is passed by position to the single listener
 * the host registers. The adapter itself changes nothing on that tap. The icon and the count only
 * change when the row is bound again from updated data.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.quavilix.consortium.bean.net_bean.CircleCommentsResponse;
import com.quavilix.consortium.common.BaseListAdapter;
import com.quavilix.consortium.helper.ImageUtil;
import com.quavilix.consortium.helper.TimeUtils;
import com.jwfy.consortium.R;

public class CircleCommentAdapter extends BaseListAdapter<CircleCommentsResponse.RowsBean> {
    private OnItemChildClickListener onItemChildClickListener;
    public CircleCommentAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    final class ViewHolder extends BaseListAdapter.ViewHolder {

        @BindView(R.id.user_head)
        ImageView userHead;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.comment_content)
        TextView commentContent;
        @BindView(R.id.create_time)
        TextView createTime;
        @BindView(R.id.iv_zan)
        ImageView ivZan;
        @BindView(R.id.zan_num)
        TextView zanNum;
        @BindView(R.id.ll_zan)
        LinearLayout llZan;
        public ViewHolder() {
            super(R.layout.item_circle_comment);
        }

        @Override
        public void onBindView(int position) {
            CircleCommentsResponse.RowsBean rowsBean = mData.get(position);
            ImageUtil.loadCircleImage(rowsBean.getUserPhoto(),userHead);
            userName.setText(rowsBean.getNickname());
            commentContent.setText(rowsBean.getComMessage());
            // Formats the creation time as a date only, using yyyy-MM-dd, so the time of day is
            // dropped.
            createTime.setText(TimeUtils.getDate2String(rowsBean.getCreateTime(),"yyyy-MM-dd"));
            // Concatenating with "" turns the count into text; passing the bare int to setText
            // would make it be read as a string resource id.
            zanNum.setText(rowsBean.getComLikeNumber()+"");
            // Only a comLike of exactly 1 counts as liked; any other value shows the unliked icon.
            if(rowsBean.getComLike() == 1){
                ivZan.setImageResource(R.drawable.like);
                //点赞了
            }else {
                //未点赞
                ivZan.setImageResource(R.drawable.nolike);
            }
            // The listener field is read at click time, not bind time, so a listener set after
            // binding still gets the tap. The position passed is the one captured when the row was
            // bound.
            llZan.setOnClickListener((v) -> {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.commentZan(position);
                }

            });
        }



    }

    /**
     * There is one listener slot: setting it again replaces the old one, and null turns off like
     * taps.
     */
    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    public interface OnItemChildClickListener {
       void commentZan(int position);
    }

}
