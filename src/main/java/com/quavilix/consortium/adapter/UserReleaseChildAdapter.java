/*
 * Lists published entries from HomeAListBean rows in the userr_release_child_item layout: a
 * rounded thumbnail, title, description and creation date. The delete icon and the row itself each
 * report the entry id and position to the listener given to setOnItemCLickListener.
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
import com.quavilix.consortium.helper.DateUtil;
import com.jwfy.consortium.R;

import java.util.List;

public class UserReleaseChildAdapter extends MyAdapter<HomeAListBean.RowsBean> {

      private OnItemCLickListener onItemCLickListener;
      /**
       * Date format handed to DateUtil.getDateToString with each row's createTime: a four-digit
       * year, month and day joined by dashes.
       */
      private String pattern="yyyy-MM-dd";

    public UserReleaseChildAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }


    public void setOnItemCLickListener(OnItemCLickListener onItemCLickListener) {
        this.onItemCLickListener = onItemCLickListener;
    }

    /**
     * The argument order differs: delete gets position then id, while row taps get id then
     * position.
     */
    public interface OnItemCLickListener {
        void onDeteleClickListener(int postion,String id);
        void onItemclickListener(String id,int postion);
    }

    final class ViewHolder extends MyAdapter.ViewHolder {
        @BindView(R.id.iv_icon1)
        ImageView ivIcon1;
        @BindView(R.id.tv_qianggou)
        TextView tvQianggou;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_delete)
        ImageView ivDelete;
        @BindView(R.id.tv_time)
        TextView tvTime;

        public ViewHolder() {
            super(R.layout.userr_release_child_item);

        }

        @Override
        public void onBindView(final int position) {
            List<HomeAListBean.RowsBean> dataList = getData();

            // Stops before get(position) when there is no data list or it is empty.
            if (dataList == null || dataList.size() == 0) {
                return;
            }
           final HomeAListBean.RowsBean data = dataList.get(position);
            // The thumbnail is center-cropped first, then its corners are rounded with a 5-pixel
            // radius.
            Glide.with(getContext()).load(data.getServiceImage()).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(5))).into(ivIcon1);

            // Title and description are written only when non-empty.
            if (!TextUtils.isEmpty(data.getTitleName())){
                tvGoodsName.setText(data.getTitleName());
            }
            if (!TextUtils.isEmpty(data.getDescribes())){
                tvContent.setText(data.getDescribes());
            }
            long publishTime = data.getCreateTime();
            if (!TextUtils.isEmpty(data.getCreateTime() + "")){
                // DateUtil formats createTime with the yyyy-MM-dd pattern, so the time of day is
                // dropped.
                String dateToString = DateUtil.getDateToString(publishTime, pattern);
                tvTime.setText(dateToString);
            }
            // Both handlers capture this bind's row and position; getId() is read at tap time from
            // that captured row.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemCLickListener!=null){
                        onItemCLickListener.onDeteleClickListener(position,data.getId());

                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemCLickListener!=null){
                        onItemCLickListener.onItemclickListener(data.getId(),position);
                    }
                }
            });

        }
    }
}
