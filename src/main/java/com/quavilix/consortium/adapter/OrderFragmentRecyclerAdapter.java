/*
 * Lists orders, one row per OrderListBean.RowsBean, each with shop name, amount paid, a state
 * label, up to two action buttons and a nested list of its goods. onBindView maps orderState to
 * the label and the button set, and uses refundType for states outside 1 to 5. It then builds a
 * fresh OrderFragmentRlAdapterItemAp for the goods inside a NoTouchRecyclerView. Clicks on the
 * row, the left button and the right button go to the single OnItemClickListener set through
 * setOnItemClickListener.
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

import java.util.List;

public class OrderFragmentRecyclerAdapter extends MyAdapter<OrderListBean.RowsBean> {


    /**
     * Read when a click happens, not at bind time, so setting it later still takes effect for rows
     * already shown.
     */
    private OnItemClickListener onItemClickListener;
    public OrderFragmentRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }


    final class ViewHolder extends MyAdapter.ViewHolder {
        @BindView(R.id.wrap_recycler_view)
        NoTouchRecyclerView wrapRecyclerView;
        @BindView(R.id.tv_real_pay)
        TextView tv_real_pay;
        @BindView(R.id.tv_factoryName)
        TextView tv_factoryName;
        @BindView(R.id.tv_order_state)
        TextView tv_order_state;
        @BindView(R.id.tv_order_cancle)
        TextView tv_order_cancle;
        @BindView(R.id.tv_payment)
        TextView tv_payment;
        @BindView(R.id.ll_item)
        LinearLayout ll_item;


        ViewHolder() {
            super(R.layout.order_fragment_rl_adapter);
        }

        @Override
        public void onBindView(int position) {
            if(getData()==null||getData().size()==0){
                return;
            }

            List<OrderListBean.RowsBean> data = getData();
            OrderListBean.RowsBean rowsBean = data.get(position);
            int orderState = rowsBean.getOrderState();
            int refundType = rowsBean.getRefundType();
            int departType = rowsBean.getDepartType();
            // State 1 shows cancel and pay, and state 2 shows refund plus a right button labelled
            // 待发货. State 3 hides the left button, and states 4 and 5 both count as completed and
            // hide both buttons. Each branch sets visibility itself because a recycled row may
            // carry the previous order's buttons.
            if(orderState==1){
                tv_order_cancle.setVisibility(View.VISIBLE);
                tv_payment.setVisibility(View.VISIBLE);
                tv_order_state.setText("待付款");
                tv_order_cancle.setText("取消订单");
                tv_payment.setText("付款");
            }else if(orderState==2){
                tv_order_cancle.setVisibility(View.VISIBLE);
                tv_payment.setVisibility(View.VISIBLE);
                tv_order_state.setText("待发货");
                tv_order_cancle.setText("退款");
                tv_payment.setText("待发货");
            }else if(orderState==3){
                tv_order_cancle.setVisibility(View.GONE);
                tv_payment.setVisibility(View.VISIBLE);
                tv_order_state.setText("已发货");
                tv_payment.setText("待收货");
            }else if(orderState==4||orderState==5){
                tv_order_cancle.setVisibility(View.GONE);
                tv_payment.setVisibility(View.GONE);
                tv_order_state.setText("已完成");
            }else{
                // Any other state counts as a refund; refundType 0, 1 and 2 select in progress,
                // succeeded and failed.
                tv_order_cancle.setVisibility(View.GONE);
                tv_payment.setVisibility(View.GONE);
                if(refundType==0){
                    tv_order_state.setText("退款中");
                }else if(refundType==1){
                    tv_order_state.setText("退款成功");
                }else if(refundType==2){
                    tv_order_state.setText("退款失败");
                }
            }




            tv_factoryName.setText(data.get(position).getFactoryName());
            tv_real_pay.setText("实付款¥: "+data.get(position).getRealityPrice());
            // 创建一个线性布局管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
           wrapRecyclerView.setLayoutManager(layoutManager);

            // A new inner adapter is made on every bind, so goods from the order this recycled row
            // showed before are not kept. When the order has no goods, setData is not called on
            // the new adapter.
            OrderFragmentRlAdapterItemAp orderFragmentRlAdapterItemAp = new OrderFragmentRlAdapterItemAp(getContext());

            wrapRecyclerView.setAdapter(orderFragmentRlAdapterItemAp);

            if(data.get(position).getArticleInfoList()!=null&&data.get(position).getArticleInfoList().size()>0){
                orderFragmentRlAdapterItemAp.setData(data.get(position).getArticleInfoList());
            }

            // The row click passes only the order id, read from the item when the click happens.
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener!=null){
                        onItemClickListener.onItemClickListener(data.get(position).getId());
                    }
                }
            });

//左边按钮：取消订单或退款
            tv_order_cancle.setOnClickListener(view -> onItemClickListener.onLeftButtonClickListener(data.get(position).getOrderState(),data.get(position).getId(),position));
            // The right button sends the current state, the id and the paid amount, and passes
            // getId again as the last argument, so id and orderId carry the same value.
            tv_payment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   onItemClickListener.onRightButtonClickListener(data.get(position).getOrderState(),data.get(position).getId(),data.get(position).getRealityPrice(),data.get(position).getId());
                }
            });

        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Each callback gets values read from the bound RowsBean at click time; the left button also
     * gets the row's position.
     */
    public interface OnItemClickListener{
        void onItemClickListener(String id);
        void onLeftButtonClickListener(int orderState, String id, int position);//左边按钮

        /**
         * The right button passes the amount and the order id along with the state, so the caller
         * can start payment without looking the order up again.
         */
        void onRightButtonClickListener(int orderState, String id, double realityPrice, String orderId);//右边按钮
    }


}
