/*
 * Shows each refund row from the data list in the select_order1 layout, with image, title, spec
 * and price. It lets the user tick the row and step its quantity between 1 and the row's
 * articleDepartNumber. The list returned by getData() is both what is shown and where the choices
 * are written: the checkbox and the minus and plus buttons store check and goodsNum into the same
 * RowsBean objects. Code that reads that list later therefore sees what the user picked.
 * onCreateViewHolder makes a bare holder, and onBindView fills it and sets its listeners for one
 * position.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quavilix.base.R;
import com.quavilix.consortium.bean.java_bean.RefundOrderBean;
import com.quavilix.consortium.common.MyAdapter;

import java.util.List;

/**
 * Keeps no state of its own; every per-row choice lives in the RowsBean objects of the data list.
 */
public class OrderRefundSelectListAdapter1 extends MyAdapter<RefundOrderBean.RowsBean> {

    public OrderRefundSelectListAdapter1(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * A holder can be bound again for another position, so onBindView sets every listener anew on
     * each bind instead of once in the constructor.
     */
    final class ViewHolder extends MyAdapter.ViewHolder {
        //选中状态
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        //商品图片
        @BindView(com.jwfy.consortium.R.id.draw_goods)
        ImageView drawGoods;
        //选择项
        @BindView(com.jwfy.consortium.R.id.item)
        LinearLayout item;
        //商品名称
        @BindView(com.jwfy.consortium.R.id.tv)
        TextView tv;
        //商品类型
        @BindView(com.jwfy.consortium.R.id.tv_type)
        TextView tvType;
        //添加按钮
        @BindView(com.jwfy.consortium.R.id.tv_add)
        TextView tvAdd;
        //物品数量
        @BindView(com.jwfy.consortium.R.id.tv_num)
        TextView tvNum;
        //退一个
        @BindView(com.jwfy.consortium.R.id.tv_reduce)
        TextView tvReduce;
        //价格
        @BindView(com.jwfy.consortium.R.id.tv_price)
        TextView tvPrice;



        public ViewHolder() {
            super(com.jwfy.consortium.R.layout.select_order1);
        }


        @Override
        public void onBindView(int position) {
            //订单业务数据
            List<RefundOrderBean.RowsBean> data = getData();
            // An empty or null list returns before any view is filled or any listener is set.
            if (data == null || data.size() == 0)
                return;
            //商品图片
            RequestOptions options = new RequestOptions()
                    .fallback(com.jwfy.consortium.R.drawable.ic_hint_error)//空数据时
                    .error(com.jwfy.consortium.R.drawable.ic_hint_error);//数据加载错误时
            // A null image source gives the fallback drawable and a failed load gives the error
            // drawable; both are ic_hint_error here.
            Glide.with(getContext()).load(data.get(position).getArticleImg()).apply(options).into(drawGoods);
            //购买数量 默认为最大购买数量
            // A quantity already chosen (1 to the maximum) stays when the row is bound again.
            if (data.get(position).getGoodsNum() < 1 || data.get(position).getGoodsNum() > data.get(position).getArticleDepartNumber()) {
                //有效物品数量
                data.get(position).setGoodsNum(data.get(position).getArticleDepartNumber());
            }
            // Example: with articleDepartNumber 5, a stored goodsNum of 0 or 7 is first reset to 5
            // and "5" is shown, while a stored 3 is kept and "3" is shown.
            tvNum.setText(String.valueOf(data.get(position).getGoodsNum()));
            // Title and spec are set only when non-empty, so an empty value leaves the text the
            // view already held.
            if (!TextUtils.isEmpty(data.get(position).getArticleTitle())) {
                tv.setText(data.get(position).getArticleTitle());
            }
            //商品规格
            if (!TextUtils.isEmpty(data.get(position).getArticlePresentation())) {
                tvType.setText(data.get(position).getArticlePresentation());
            }
            //物品价格
            if (!TextUtils.isEmpty("" + data.get(position).getArticlePrice())) {
                tvPrice.setText("" + data.get(position).getArticlePrice());
            }
            //选择
            checkbox.setChecked(data.get(position).isCheck());
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's check flag changes only here, on a click, and copies the box's new
                    // state; each bind shows it again.
                    data.get(position).setCheck(checkbox.isChecked());
                }
            });
            //减
            tvReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The count is read back from the tvNum text, not from the row, so the text
                    // and goodsNum must stay in step; every change below writes both together.
                    int goodsNum = Integer.valueOf(tvNum.getText().toString());
                    // At 1 a press does nothing, so the quantity never drops below 1.
                    if (goodsNum > 1) {
                        goodsNum--;
                        tvNum.setText(String.valueOf(goodsNum));
                        data.get(position).setGoodsNum(goodsNum);
                    }
                }
            });
            //加
            tvAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: with a maximum of 5 and "5" shown, goodsNum becomes 6, fails the
                    // check, and only a toast naming 5 appears; with "4" shown it becomes 5 and is
                    // stored.
                    int goodsNum = Integer.valueOf(tvNum.getText().toString()) + 1;
                    int number = data.get(position).getArticleDepartNumber();
                    if (goodsNum > number) {
                        Toast.makeText(getContext(), "订单最大数量为:" + number, Toast.LENGTH_LONG).show();
                    } else {
                        tvNum.setText(String.valueOf(goodsNum));
                        data.get(position).setGoodsNum(goodsNum);
                    }
                }
            });

        }
    }
}
