/*
 * Lists the articles of one store order, held as StoreOrderDetailBean.OrderArticleListBean items
 * in the MyAdapter base. Each row uses the sj_order_item layout and shows the article's name, unit
 * price and quantity.
 */
package com.quavilix.consortium.storebusiness.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.quavilix.consortium.common.MyAdapter;
import com.quavilix.consortium.storebusiness.net_bean.StoreOrderDetailBean;
import com.jwfy.consortium.R;

import java.util.List;

public class SjOrderDetailAdapter extends MyAdapter<StoreOrderDetailBean.OrderArticleListBean> {

    public SjOrderDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }


    final class ViewHolder extends MyAdapter.ViewHolder {
        @BindView(R.id.goods_name)
        TextView goodsName;
        @BindView(R.id.goods_price)
        TextView goodsPrice;
        @BindView(R.id.goods_num)
        TextView goodsNum;

        public ViewHolder() {
            super(R.layout.sj_order_item);
        }

        @Override
        public void onBindView(int position) {
            List<StoreOrderDetailBean.OrderArticleListBean> list = getData();
            // An absent or empty list returns before any view is touched, so the row keeps
            // whatever text it held before.
            if (list == null || list.size() == 0)
                return;
            StoreOrderDetailBean.OrderArticleListBean bean = list.get(position);
            goodsName.setText(bean.getArticleTitle());
            // A price of 9.9 shows as 9.9元 and a quantity of 3 shows as x3.
            goodsPrice.setText( bean.getArticlePrice()+ "元");
            goodsNum.setText( "x" + bean.getArticleNumber());
        }

    }
}
