/*
 * Binds HomeBListBean.RowsBean items into the category goods rows. Each row shows the first image,
 * title, current price, view count and sales, and type 1 items also get either a rush-sale window
 * or a struck-through original price. Each bind sets the bean's click flag from the item's type,
 * activity type and the current time. The row listener checks that flag at tap time before passing
 * the id, type and activity type to the OnItemCLickListener.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.quavilix.consortium.bean.java_bean.HomeBListBean;
import com.quavilix.consortium.common.MyAdapter;
import com.quavilix.consortium.helper.DateUtil;
import com.jwfy.consortium.R;

import java.util.List;

/**
 * 商家分类  适配器 2
 */

public class ShopeClassificationAdaapter2 extends MyAdapter<HomeBListBean.RowsBean> {


    /**
     * Null until setOnItemCLickListener is called; taps before then are ignored.
     */
    private OnItemCLickListener onItemCLickListener;

    public ShopeClassificationAdaapter2(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    final class ViewHolder extends MyAdapter.ViewHolder {
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_goods_price)
        TextView tvGoodsPrice;
        @BindView(R.id.tv_kucun)
        TextView tvKucun;
        @BindView(R.id.tv_liulan)
        TextView tvLiulan;
        @BindView(R.id.tv_huigou)
        TextView tvHuigou;

        @BindView(R.id.tjhd)
        TextView tejia;


        @BindView(R.id.tv_qianggou)
        TextView tvQianggou;
        @BindView(R.id.ll_qianggou)
        LinearLayout ll_qianggou;
        @BindView(R.id.tv_qianggou_state)
        TextView tv_qianggou_state;
        /**
         * Format pattern passed to DateUtil.getDateToString for both ends of the rush window.
         */
        String pattern = "MM-dd HH:mm";

        public ViewHolder() {
            super(R.layout.shope_classification_item2);
        }

        @Override
        public void onBindView(int position) {
            final List<HomeBListBean.RowsBean> data = getData();
            if (data == null || data.size() == 0) {
                return;
            }
            // Set before the item lookup, so it applies on every non-empty bind whatever branch
            // follows.
            tvQianggou.setSelected(true);
            final HomeBListBean.RowsBean dataBean = data.get(position);
            int articleSales = dataBean.getArticleSales();
            // Only the first image is used; an empty list skips the load and leaves the previous
            // row's picture in the view.
            if (dataBean.getArticleImgList().size() > 0){
                Glide.with(getContext()).load(dataBean.getArticleImgList().get(0)).into(ivImg);
            }
            if (!TextUtils.isEmpty(dataBean.getArticleTitle())) {
                tvGoodsName.setText(dataBean.getArticleTitle());
            }
            tvGoodsPrice.setText("现价:¥" + dataBean.getArticlePrice());
            double browse = dataBean.getBrowse();
            tvLiulan.setText(browse + "人浏览过");
            tvHuigou.setText("销量:" + articleSales);
            int type = dataBean.getType();
            int activityType = dataBean.getActivityType();
            // Two checks on activityType follow. The first handles the rush case (2) and turns
            // every other value into a clickable plain row. The second then adds the
            // original-price label for 1, so for activityType 1 both blocks hide the rush views
            // and mark the row clickable.
            if (type == 1) {
                //闪购
                if (activityType == 2) {
                    //抢购
                    tvQianggou.setVisibility(View.VISIBLE);
                    ll_qianggou.setVisibility(View.VISIBLE);
                    tejia.setVisibility(View.GONE);

                    long articleRushStartTime = dataBean.getArticleRushStartTime();
                    long articleRushEndTime = dataBean.getArticleRushEndTime();
                    String rushStart = DateUtil.getDateToString(articleRushStartTime, pattern);
                    String rushEnd = DateUtil.getDateToString(articleRushEndTime, pattern);
                    long curTimeLong = DateUtil.getCurTimeLong();
                    // With a window from 1000 to 2000, now at 900 shows 未开始 and blocks taps, 2500
                    // shows 抢购结束 and blocks taps, and 1500 shows 抢购中. Now equal to 1000 or 2000
                    // passes none of the strict tests and reaches the last branch, with the click
                    // flag true and the state text unchanged.
                    if (curTimeLong < articleRushStartTime) {
                        //未开始
                        tv_qianggou_state.setVisibility(View.VISIBLE);
                        tv_qianggou_state.setText("未开始");
                        tvQianggou.setText("起止时间:" + rushStart + "-" + rushEnd);
                        dataBean.setClick(false);
                    } else if (curTimeLong > articleRushEndTime) {
                        //结束了
                        tv_qianggou_state.setVisibility(View.GONE);
                        tvQianggou.setText("抢购结束");
                        dataBean.setClick(false);
                    } else if (curTimeLong > articleRushStartTime && curTimeLong < articleRushEndTime) {
                        //抢购中
                        tv_qianggou_state.setVisibility(View.VISIBLE);
                        tv_qianggou_state.setText("抢购中");
                        tvQianggou.setText("起止时间:" + rushStart + "-" + rushEnd);
                        dataBean.setClick(true);
                    } else {
                        itemView.setClickable(false);
                        dataBean.setClick(true);
                    }
                } else {
                    tvQianggou.setVisibility(View.GONE);
                    ll_qianggou.setVisibility(View.GONE);
                    dataBean.setClick(true);
                }

                //优惠活动
                if (activityType == 1) {
                    tvQianggou.setVisibility(View.GONE);
                    ll_qianggou.setVisibility(View.GONE);
                    tejia.setVisibility(View.VISIBLE);
                    tejia.setText("原价:¥" + dataBean.getArticleMarketPrice());
                    // Paint.setFlags replaces the whole flag set with strike-through alone. The
                    // flag stays set on later binds, where this view is hidden.
                    tejia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    dataBean.setClick(true);
                } else {
                    tejia.setVisibility(View.GONE);
                }
            } else {
                tejia.setVisibility(View.GONE);
                dataBean.setClick(true);
                tvQianggou.setVisibility(View.GONE);
                ll_qianggou.setVisibility(View.GONE);
            }

            // The listener captures this bind's bean, type and activity type.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The flag is read at tap time, so its value is the one the latest bind wrote.
                    if (dataBean.isClick() == false) {
                        return;
                    }
                    if (onItemCLickListener != null) {
                        onItemCLickListener.onItemclickListener(dataBean.getId(), type, activityType);
                    }

                }
            });
        }
    }

    public void setOnItemCLickListener(OnItemCLickListener onItemCLickListener) {
        this.onItemCLickListener = onItemCLickListener;
    }

    public interface OnItemCLickListener {
        void onItemclickListener(String id, int type, int activityType);
    }
}
