/*
 * Shows the goods of one order, one row per OrderDetailBean.DataBean.ArticleInfoListBean, with
 * picture, title, description and price. Each bind reads the item at its position from getData()
 * and fills the order_detail_item views, returning early when the data is null or empty.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quavilix.consortium.bean.java_bean.OrderDetailBean;
import com.quavilix.consortium.common.MyAdapter;
import com.jwfy.consortium.R;

public class OrderDetailAdapter extends MyAdapter<OrderDetailBean.DataBean.ArticleInfoListBean> {

    public OrderDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }


    final class ViewHolder extends MyAdapter.ViewHolder {
        @BindView(R.id.iv_order_img)
        ImageView ivOrderImg;
        @BindView(R.id.tv_goods_name)
        TextView tvGoodsName;
        @BindView(R.id.tv_goods_dsc)
        TextView tvGoodsDsc;
        @BindView(R.id.tv_order_price)
        TextView tvOrderPrice;

        public ViewHolder() {
            super(R.layout.order_detail_item);
        }

        @Override
        public void onBindView(int position) {
            if(getData()==null||getData().size()<=0){
                return;
            }

            OrderDetailBean.DataBean.ArticleInfoListBean articleInfoListBean = getData().get(position);
            // Glide shows ic_hint_error through fallback when the image URL is null and through
            // error when loading fails, so a missing or broken image gets the same hint.
            RequestOptions requestOptions = new RequestOptions()
                    .fallback(R.drawable.ic_hint_error)
                    .error(R.drawable.ic_hint_error);
            Glide.with(getContext()).load(articleInfoListBean.getArticleImg()).apply(requestOptions).into(ivOrderImg);
            // Title and description are set only when non-empty; otherwise the earlier text stays
            // in place.
            if(!TextUtils.isEmpty(articleInfoListBean.getArticleTitle())){
                tvGoodsName.setText(articleInfoListBean.getArticleTitle());
            }
            if(!TextUtils.isEmpty(articleInfoListBean.getArticlePresentation())){
                tvGoodsDsc.setText(articleInfoListBean.getArticlePresentation());
            }
            if(!TextUtils.isEmpty(""+articleInfoListBean.getArticlePrice())){
                // The price is shown as a yuan sign followed by the value as string concatenation
                // renders it, so 12.5 becomes ￥12.5.
                tvOrderPrice.setText("￥"+articleInfoListBean.getArticlePrice());
            }

        }
    }
}
