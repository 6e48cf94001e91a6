/*
 * Binds one row per order, choosing the status label and which of the two action buttons show, and
 * what they say, from the order's state, refund type and dispatch type. Each row also hosts a
 * nested, non-scrolling list of the order's articles, fed into a fresh
 * OrderFragmentRlAdapterItemAp on every bind. The owner sets one OnItemClickListener through
 * setOnItemClickListener. Clicks on the row and on both buttons go to it. The row click reads that
 * field when tapped, so the listener may be set after rows are bound.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.quavilix.consortium.bean.OrderListBean;
import com.quavilix.consortium.common.MyAdapter;
import com.quavilix.consortium.widget.NoTouchRecyclerView;
import com.jwfy.consortium.R;

public class CjOrderFragmentRecyclerAdapter extends MyAdapter<OrderListBean.RowsBean> {
    /**
     * One callback target shared by every holder of this adapter; it is null until
     * setOnItemClickListener is called.
     */
    private OnItemClickListener onItemClickListener;
    public CjOrderFragmentRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    final class ViewHolder extends MyAdapter.ViewHolder {
        @BindView(R.id.tv_factoryName)
        TextView tv_factoryName;
        @BindView(R.id.tv_order_state)
        TextView tv_order_state;
        @BindView(R.id.tv_real_pay)
        TextView tv_real_pay;
        @BindView(R.id.tv_order_cancle)
        TextView tv_order_cancle;
        @BindView(R.id.tv_payment)
        TextView tv_payment;
        @BindView(R.id.ll_item)
        LinearLayout ll_item;
        @BindView(R.id.wrap_recycler_view)
        NoTouchRecyclerView wrapRecyclerView;

        ViewHolder() {
            super(R.layout.cj_order_fragment_rl_adapter);
        }

        /**
         * Both guards return without touching any view when there is no data, so a holder bound
         * this way keeps whatever it last showed.
         */
        @Override
        public void onBindView(final int position) {

            if (getData() != null) {
                if (getData().size() != 0) {
                    final OrderListBean.RowsBean order = getData().get(position);
                    // These values come from the same element as order and are fixed here, so the
                    // listeners below capture them as they were at bind time.
                    final int orderState = getData().get(position).getOrderState();
                    final int refundType = getData().get(position).getRefundType();
                    final int departType = order.getDepartType();
                    // Holders are reused, so each branch sets both button visibilities itself. An
                    // orderState outside 1 to 5, or a departType outside 1 to 3 where it is
                    // checked, matches no branch and leaves the status and buttons as the previous
                    // row set them.
                    if (orderState == 1) {
                        //待支付
                        tv_order_cancle.setVisibility(View.GONE);
                        tv_payment.setVisibility(View.GONE);
                        tv_order_state.setText("等待用户付款中...");
                    } else if (orderState == 2) {
                        // In state 2, departType is only consulted when refundType is 2. For
                        // example, orderState 2, refundType 1, departType 3 goes to the else
                        // branch and shows the cancel-dispatch and dispatch buttons, not the
                        // refund button.
                        if (refundType == 2) {
                            if (departType == 1) {
                                //已发货
                                tv_order_cancle.setVisibility(View.GONE);
                                tv_payment.setVisibility(View.VISIBLE);
                                tv_order_state.setText("已发货");
                                tv_payment.setText("查看物流");
                            } else if (departType == 2) {
                                //部分发货
                                tv_order_cancle.setVisibility(View.VISIBLE);
                                tv_payment.setVisibility(View.VISIBLE);
                                tv_order_state.setText("部分发货");
                                tv_order_cancle.setText("退款");
                                tv_payment.setText("发货");
                            } else if (departType == 3) {
                                //厂家尚未发货:已支付，等待发货
                                tv_order_cancle.setVisibility(View.VISIBLE);
                                tv_payment.setVisibility(View.VISIBLE);
                                tv_order_state.setText("已付款,等待发货");
                                tv_order_cancle.setText("退款");
                                tv_payment.setText("发货");
                            }
                        } else {
                            //待发货
                            tv_order_cancle.setVisibility(View.VISIBLE);
                            tv_payment.setVisibility(View.VISIBLE);
                            tv_order_state.setText("待发货");
                            tv_order_cancle.setText("取消发货");
                            tv_payment.setText("发货");
                        }
                    } else if (orderState == 3) {
                        // State 3 checks departType without looking at refundType, giving the same
                        // three layouts as the refundType 2 path of state 2.
                        if (departType == 1) {
                            //已发货
                            tv_order_cancle.setVisibility(View.GONE);
                            tv_payment.setVisibility(View.VISIBLE);
                            tv_order_state.setText("已发货");
                            tv_payment.setText("查看物流");
                        } else if (departType == 2) {
                            //部分发货
                            tv_order_cancle.setVisibility(View.VISIBLE);
                            tv_payment.setVisibility(View.VISIBLE);
                            tv_order_state.setText("部分发货");
                            tv_order_cancle.setText("退款");
                            tv_payment.setText("发货");
                        } else if (departType == 3) {
                            //厂家尚未发货:已支付，等待发货
                            tv_order_cancle.setVisibility(View.VISIBLE);
                            tv_payment.setVisibility(View.VISIBLE);
                            tv_order_state.setText("已付款,等待发货");
                            tv_order_cancle.setText("退款");
                            tv_payment.setText("发货");
                        }
                    } else if (orderState == 4 || orderState == 5) {

                        //交易完成
                        tv_order_cancle.setVisibility(View.GONE);
                        tv_payment.setVisibility(View.GONE);
                        tv_order_state.setText("已完成");
                    }

                    tv_factoryName.setText(order.getFactoryName());
                    tv_real_pay.setText("实付款¥: " + order.getRealityPrice());

                    // This layout manager refuses vertical scrolling, so the nested list never
                    // scrolls on its own inside the row.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
                        @Override
                        public boolean canScrollVertically() {
                            //禁止竖向滑动
                            return false;
                        }
                    };
                    wrapRecyclerView.setLayoutManager(layoutManager);
                    // A new adapter is created on every bind, so no article data carries over from
                    // the row this holder showed before.
                    OrderFragmentRlAdapterItemAp articleAdapter = new OrderFragmentRlAdapterItemAp(
                            getContext());
                    wrapRecyclerView.setAdapter(articleAdapter);
                    // setData runs only for a non-null, non-empty article list; otherwise the new
                    // adapter is left without data from this bind.
                    if (order.getArticleInfoList() != null && order.getArticleInfoList().size() > 0) {
                        articleAdapter.setData(order.getArticleInfoList());
                    }

                    // Listeners capture this bind's order, refundType and departType, so they are
                    // set again on each bind to follow the reused holder.
                    ll_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onItemClickListener != null) {
                                // Reports the id, refundType and departType captured at bind time.
                                onItemClickListener.onItemClickListener(order.getId(), refundType, departType);
                            }
                        }
                    });
                    // The left button reads orderState from the order object at click time, but
                    // position and refundType as captured at bind.
                    tv_order_cancle.setOnClickListener(view -> onItemClickListener.onLeftButtonClickListener(order.getOrderState(), order.getId(), position, refundType));
                    // The right button passes the total price and dispatch type read from the
                    // order at click time, plus the bound refundType.
                    tv_payment.setOnClickListener(view -> onItemClickListener.onRightButtonClickListener(order.getOrderState(), order.getId(), order.getSumPrice(), order.getDepartType(), refundType));

                }
            }
        }
    }

    /**
     * Replaces any earlier listener; holders read the field at click time, so the new one also
     * applies to rows already bound.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The left and right callbacks belong to tv_order_cancle and tv_payment. Each carries the
     * order id with the fields the row used to choose its labels.
     */
    public interface OnItemClickListener {
        void onItemClickListener(String id, int refundType, int departType);

        void onLeftButtonClickListener(int orderState, String id, int position, int refundType);

        void onRightButtonClickListener(int orderState, String id, double sumPrice, int departType, int refundType);
    }
}
