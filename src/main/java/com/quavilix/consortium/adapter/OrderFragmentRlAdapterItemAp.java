/*
 * Fills the nested goods list inside each order row of OrderFragmentRecyclerAdapter, one row per
 * OrderListBean.RowsBean.ArticleInfoListBean, using order_item_adapter. Each bind loads the goods
 * image with Glide, falling back to ic_hint_error, and sets the title, the description and a
 * yuan-prefixed price from the item at that position.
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
import com.quavilix.consortium.bean.OrderListBean;
import com.quavilix.consortium.common.MyAdapter;
import com.jwfy.consortium.R;

public class OrderFragmentRlAdapterItemAp extends MyAdapter<OrderListBean.RowsBean.ArticleInfoListBean> {

    public OrderFragmentRlAdapterItemAp(Context context) {
        super(context);
    }

    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderFragmentRlAdapterItemAp.ViewHolder();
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
        /**
         * tvOrderTime and tvOrderState are bound from the layout, but onBindView never writes to
         * them, so they show whatever the layout itself holds.
         */
        @BindView(R.id.tv_order_time)
        TextView tvOrderTime;
        @BindView(R.id.tv_order_state)
        TextView tvOrderState;


        public ViewHolder() {
            super(R.layout.order_item_adapter);
        }


        @Override
        public void onBindView(int position) {
            // Null or empty data returns early, so get(position) is never reached on an empty
            // list.
            if(getData()==null||getData().size()==0){
                return;
            }

            OrderListBean.RowsBean.ArticleInfoListBean articleInfoListBean = getData().get(position);
            // fallback covers a null image URL and error covers a failed load, and both show
            // ic_hint_error.
            RequestOptions requestOptions = new RequestOptions()
                    .fallback(R.drawable.ic_hint_error)
                    .error(R.drawable.ic_hint_error);
            Glide.with(getContext()).load(articleInfoListBean.getArticleImg()).apply(requestOptions).into(ivOrderImg);
            // Title and description are written only when non-empty, so a blank value leaves the
            // earlier text.
            if(!TextUtils.isEmpty(articleInfoListBean.getArticleTitle())){
                tvGoodsName.setText(articleInfoListBean.getArticleTitle());
            }
            if(!TextUtils.isEmpty(articleInfoListBean.getArticlePresentation())){
                tvGoodsDsc.setText(articleInfoListBean.getArticlePresentation());
            }
            if(!TextUtils.isEmpty(""+articleInfoListBean.getArticlePrice())){
                // The price is prefixed with ￥ and rendered by string concatenation, so a price of
                // 30.0 shows as ￥30.0.
                tvOrderPrice.setText("￥"+articleInfoListBean.getArticlePrice());
            }

        }
    }
}
