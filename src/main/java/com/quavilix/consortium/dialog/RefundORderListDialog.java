/*
 * Shows refundable order rows that the user can tick and asks for a refund reason, then passes the
 * result to a listener. The constructor inflates the layout, sets the confirm handler and then
 * builds the adapter from the supplied rows. On confirm, the handler sums price times quantity
 * over the checked rows. It needs at least one checked row and a non-blank reason, and otherwise
 * shows a prompt toast.
 */
package com.quavilix.consortium.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavilix.base.BaseDialog;
import com.quavilix.consortium.adapter.OrderRefundSelectListAdapter;
import com.quavilix.consortium.bean.java_bean.RefundOrderBean;
import com.jwfy.consortium.R;

import java.util.List;

public class RefundORderListDialog {

    public final static class Builder
            extends BaseDialog.Builder<Builder> {

        private List<RefundOrderBean.RowsBean> mData;
        private OrderRefundSelectListAdapter mAdapter;

        /**
         * This is reset to empty on every confirm tap and is read only to test whether any row was
         * checked.
         */
        private String id = "";

        private OnSelectOrderIdListener onSelectOrderIdListener;


        public Builder(Activity activity, List<RefundOrderBean.RowsBean> data) {
            super(activity);

            mData = data;

            setContentView(R.layout.refund_order_lsit);
            setCancelable(true);
            EditText editText = findViewById(R.id.edittext);
            findViewById(R.id.button).setOnClickListener(v -> {


                if (mAdapter != null) {

                    double totalPrice = 0;
                    id = "";

                    List<RefundOrderBean.RowsBean> rows = mAdapter.getData();

                    // Example: rows with ids 7, 8 and 9, where 7 (price 2.5, quantity 2) and 9
                    // (price 1, quantity 3) are checked, give id "7,9" and totalPrice 2.5*2 + 1*3
                    // = 8.0. A comma follows each checked id except when that row is the last in
                    // the list.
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

                        // Trimming makes a reason of only spaces count as empty, so it shows the
                        // prompt toast.
                        String reason = editText.getText().toString().trim();

                        if (!TextUtils.isEmpty(reason)) {
                            // This passes the whole adapter list, not just the ticked rows, so
                            // receivers must use each row's check flag to find the selection.
                            onSelectOrderIdListener.onSelectOrderIdListener(reason, totalPrice, rows);
                        } else {
                            Toast.makeText(activity, "请输入退款原因", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "请选择要退款的商品", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity, "暂不能退款", Toast.LENGTH_SHORT).show();
                }

            });

            RecyclerView recyclerView = findViewById(R.id.recyclerView);

            initRl(recyclerView);

        }

        /**
         * The click handler set earlier reads mAdapter only when tapped, so building the adapter
         * here, after that handler, is enough.
         */
        private void initRl(RecyclerView recyclerView) {

            mAdapter = new OrderRefundSelectListAdapter(getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(mAdapter);
            mAdapter.setData(mData);

        }

        public Builder setOnSelectOrderIdListener(OnSelectOrderIdListener listener) {
            onSelectOrderIdListener = listener;
            return this;
        }

        public interface OnSelectOrderIdListener {

            void onSelectOrderIdListener(String text, double totalPrice, List<RefundOrderBean.RowsBean> selectData);
        }





    }

}
