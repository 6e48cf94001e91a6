/*
 * Shows order rows under a caller-supplied title and lets the user tick the ones to ship. It then
 * reports the combined price of the ticked rows to a listener. The constructor inflates the
 * layout, sets the confirm handler and then fills the list adapter from the given rows. There is
 * no reason field here, so confirming needs only at least one checked row, and otherwise a toast
 * asks the user to pick one.
 */
package com.quavilix.consortium.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavilix.base.BaseDialog;
import com.quavilix.consortium.adapter.OrderRefundSelectListAdapter1;
import com.quavilix.consortium.bean.java_bean.RefundOrderBean;
import com.jwfy.consortium.R;

import java.util.List;

public class RefundORderListDialog1 {

    public final static class Builder
            extends BaseDialog.Builder<Builder> {

        private List<RefundOrderBean.RowsBean> mData;
        private OrderRefundSelectListAdapter1 mAdapter;

        /**
         * This is rebuilt on each confirm tap and serves only to tell whether any row was ticked.
         */
        private String id = "";

        private OnSelectOrderIdListener onSelectOrderIdListener;


        public Builder(Activity activity,  List<RefundOrderBean.RowsBean>  data, String title) {
            super(activity);

            mData = data;

            setContentView(R.layout.refund_order_lsit1);
            setCancelable(true);
            TextView id_title = findViewById(R.id.id_title);
            id_title.setText(title);

            findViewById(R.id.button).setOnClickListener(v -> {

                if (mAdapter != null) {

                    double totalPrice = 0;
                    id = "";

                    List<RefundOrderBean.RowsBean> rows = mAdapter.getData();

                    // Example: ids 3, 4 and 5 with only 3 (price 10, quantity 2) and 4 (price 5,
                    // quantity 1) checked give id "3,4," and totalPrice 25.0. The trailing comma
                    // stays because row 4 is not the list's last.
                    for (int i = 0; i < rows.size(); i++) {

                        if (rows.get(i).isCheck()) {

                            if (i < rows.size() - 1) {

                                id += rows.get(i).getId() + ",";
                            } else {
                                id += rows.get(i).getId();
                            }

                            totalPrice += rows.get(i).getArticlePrice() * rows.get(i).getArticleNumber();
                        }
                    }

                    if (!TextUtils.isEmpty(id)) {

                            // The full adapter list goes to the listener together with the total,
                            // and each row's check flag marks the chosen ones.
                            onSelectOrderIdListener.onSelectOrderIdListener(  totalPrice, rows);
                    } else {
                        Toast.makeText(activity, "请选择要发货的商品", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "发货失败", Toast.LENGTH_SHORT).show();
                }
            });

            RecyclerView recyclerView = findViewById(R.id.recyclerView);

            initRl(recyclerView);

        }

        private void initRl(RecyclerView recyclerView) {

            mAdapter = new OrderRefundSelectListAdapter1(getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(mAdapter);
            mAdapter.setData(mData);

        }

        public Builder setOnSelectOrderIdListener(OnSelectOrderIdListener listener) {
            onSelectOrderIdListener = listener;
            return this;
        }

        public interface OnSelectOrderIdListener {

            void onSelectOrderIdListener(  double totalPrice, List<RefundOrderBean.RowsBean> selectData);
        }





    }

}
