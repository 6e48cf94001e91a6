/*
 * Binds a list of HomeBListBean.RowsBean items into the shop-detail rows. Each row shows up to
 * three article images, the title, price, sales and view count, plus a rush-sale block whose
 * visibility and text depend on the row's type, its activity type and the current time compared
 * with the rush window. Each bind also writes a click flag into the bean. The row's click listener
 * reads that flag when tapped and passes the id, type and activity type to the registered
 * OnItemCLickListener only when the flag is true.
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

import com.bumptech.glide.Glide;
import com.quavilix.consortium.bean.java_bean.HomeBListBean;
import com.quavilix.consortium.common.MyAdapter;
import com.quavilix.consortium.helper.DateUtil;
import com.jwfy.consortium.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情 适配器
 */

public class ShopDetailFragmentAdapter extends MyAdapter<HomeBListBean.RowsBean> {

    /**
     * Single receiver for row taps; while it is null, taps stop after the click-flag check.
     */
    private OnItemCLickListener onItemCLickListener;
    /**
     * Format pattern handed to DateUtil.getDateToString for both ends of the rush window shown
     * after 起止时间:.
     */
    String pattern = "MM-dd HH:mm";
    public ShopDetailFragmentAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    final class ViewHolder extends MyAdapter.ViewHolder {

        @BindView(R.id.iv_icon1)
        ImageView ivIcon1;
        @BindView(R.id.iv_icon2)
        ImageView ivIcon2;
        @BindView(R.id.iv_icon3)
        ImageView ivIcon3;
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_goods_price)
        TextView tvGoodsPrice;
        @BindView(R.id.tv_liulan)
        TextView tvLiulan;
        @BindView(R.id.tv_huigou)
        TextView tvHuigou;
        @BindView(R.id.tv_qianggou)
        TextView tvQianggou;
        @BindView(R.id.tv_youhui)
        TextView tv_youhui;
        @BindView(R.id.v_line)
        View vLine;
        @BindView(R.id.ll_qianggou)
        LinearLayout ll_qianggou;
        @BindView(R.id.tv_qianggou_state)
        TextView tv_qianggou_state;

        @BindView(R.id.ll_item_view)
        LinearLayout ll_item_view;


        public ViewHolder() {
            super(R.layout.shop_detail_fragment_item);
        }

        @Override
        public void onBindView(int position) {
            // A null or empty list returns before any view is touched, so the row keeps whatever
            // the previous bind put there.
            final List<HomeBListBean.RowsBean> data = getData();
            if (data == null || data.size() == 0) {
                return;
            }
            final HomeBListBean.RowsBean rowsBean = data.get(position);
            // A copy: the bean keeps its images for the row's next bind.
            List<String> articleImgList = new ArrayList<>(rowsBean.getArticleImgList());
            // The image count decides how many of the three slots get a real URL: five images fill
            // only the first three slots, and an empty list matches no branch, leaving all three
            // views as they were last bound.
            if (articleImgList.size() == 1) {

                Glide.with(getContext()).load(articleImgList.get(0)).into(ivIcon1);
                Glide.with(getContext()).load("").into(ivIcon2);
                Glide.with(getContext()).load("").into(ivIcon3);
            } else if (articleImgList.size() == 2) {
                Glide.with(getContext()).load(articleImgList.get(0)).into(ivIcon1);
                Glide.with(getContext()).load(articleImgList.get(1)).into(ivIcon2);
                Glide.with(getContext()).load("").into(ivIcon3);
            } else if (articleImgList.size() > 2) {
                Glide.with(getContext()).load(articleImgList.get(0)).into(ivIcon1);
                Glide.with(getContext()).load(articleImgList.get(1)).into(ivIcon2);
                Glide.with(getContext()).load(articleImgList.get(2)).into(ivIcon3);
            }
            // Only the local copy is emptied here; the bean's own list is left as it was.
            articleImgList.clear();

            // A null or empty title skips the update, so a recycled row keeps the previous title.
            if (!TextUtils.isEmpty(rowsBean.getArticleTitle())) {
                tvGoodsName.setText(rowsBean.getArticleTitle());
            }
            tvGoodsPrice.setText("¥" + rowsBean.getArticlePrice());
            tvQianggou.setSelected(true);

            if (TextUtils.isEmpty("" + rowsBean.getArticleRushStartTime())) {
                tvQianggou.setVisibility(View.GONE);
                ll_qianggou.setVisibility(View.GONE);
                vLine.setVisibility(View.VISIBLE);
            } else {
                tvQianggou.setVisibility(View.VISIBLE);
                ll_qianggou.setVisibility(View.VISIBLE);
                vLine.setVisibility(View.GONE);
            }
            // The branches below override the visibility set just above. A type other than 1 or 2
            // runs none of them, so the view count and click flag stay as they were.
            int type = rowsBean.getType();//闪购 秒杀
            int activityType = rowsBean.getActivityType();//1 优惠，2 抢购
            double browse = rowsBean.getBrowse();
            // In the discount case the view count is not written, so it keeps the text from the
            // previous bind.
            if (type == 1) {
                if (activityType == 1) {
                    tvQianggou.setVisibility(View.GONE);
                    ll_qianggou.setVisibility(View.GONE);
                    vLine.setVisibility(View.VISIBLE);
                    tv_youhui.setVisibility(View.VISIBLE);
                    tv_youhui.setText("原价:¥" + rowsBean.getArticleMarketPrice());
                    rowsBean.setClick(true);
                } else if (activityType == 2) {
                    tvQianggou.setVisibility(View.VISIBLE);
                    ll_qianggou.setVisibility(View.VISIBLE);
                    vLine.setVisibility(View.GONE);
                    tv_youhui.setVisibility(View.GONE);

                    //抢购
                    long articleRushStartTime = rowsBean.getArticleRushStartTime();
                    long articleRushEndTime = rowsBean.getArticleRushEndTime();
                    String rushStart = DateUtil.getDateToString(articleRushStartTime, pattern);
                    String rushEnd = DateUtil.getDateToString(articleRushEndTime, pattern);
                    long curTimeLong = DateUtil.getCurTimeLong();
                    // Rush state comes from the current time. With a window from 1000 to 2000, now
                    // at 900 gives 未开始 and blocks taps, 2500 gives 抢购结束 and blocks taps, and 1500
                    // gives 抢购中. Exactly 1000 or 2000 passes none of the strict comparisons and
                    // lands in the last branch, which keeps the row clickable without changing the
                    // state text.
                    if (curTimeLong < articleRushStartTime) {
                        //未开始
                        tv_qianggou_state.setVisibility(View.VISIBLE);
                        tv_qianggou_state.setText("未开始");
                        tvQianggou.setText("起止时间:" + rushStart + "-" + rushEnd);
                        rowsBean.setClick(false);
                    } else if (curTimeLong > articleRushEndTime) {
                        //结束了
                        tv_qianggou_state.setVisibility(View.GONE);
                        tvQianggou.setText("抢购结束");
                        rowsBean.setClick(false);
                    } else if (curTimeLong > articleRushStartTime && curTimeLong < articleRushEndTime) {
                        //抢购中
                        tv_qianggou_state.setVisibility(View.VISIBLE);
                        tv_qianggou_state.setText("抢购中");
                        tvQianggou.setText("起止时间:" + rushStart + "-" + rushEnd);
                        rowsBean.setClick(true);
                    } else {
                        rowsBean.setClick(true);
                    }
                    tvLiulan.setText(browse + "人浏览过");

                } else {
                    tvQianggou.setVisibility(View.GONE);
                    ll_qianggou.setVisibility(View.GONE);
                    vLine.setVisibility(View.VISIBLE);
                    tv_youhui.setVisibility(View.GONE);
                    tvLiulan.setText(browse + "人浏览过");
                    rowsBean.setClick(true);

                }
            } else if (type == 2) {
//                秒杀
                tvQianggou.setVisibility(View.GONE);
                ll_qianggou.setVisibility(View.GONE);
                vLine.setVisibility(View.VISIBLE);
                tv_youhui.setVisibility(View.GONE);
                tvLiulan.setText(browse + "人浏览过");
                rowsBean.setClick(true);
            }


            int articleSales = rowsBean.getArticleSales();
            tvHuigou.setText("销量:" + articleSales);

            // Each bind sets a new listener that captures this bean and the type and activity type
            // read above, so a recycled view reports the row it currently shows.
            ll_item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The flag is read at tap time, so its value is the one the latest bind wrote,
                    // even if the window has ended since.
                    if (rowsBean.isClick() == false) {
                        return;
                    }
                    if (onItemCLickListener != null) {
                        onItemCLickListener.onItemclickListener(rowsBean.getId(), type, activityType);
                    }
                }
            });

        }
    }

    public void setOnItemCLickListener(OnItemCLickListener onItemCLickListener) {
        this.onItemCLickListener = onItemCLickListener;
    }

    /**
     * Receives the row's id plus the type and activity type that chose its layout.
     */
    public interface OnItemCLickListener {
        void onItemclickListener(String id, int type, int activityType);
    }
}
