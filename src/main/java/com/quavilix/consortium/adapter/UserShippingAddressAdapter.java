/*
 * Binds a list of shipping address records into rows. Each row shows the recipient name, the
 * phone, an address built from province, city and details, and a radio button that is checked when
 * the record's default flag is 1. MyAdapter supplies getData() and itemView, and the ViewHolder
 * inflates its layout and binds its views by annotation. Clicks on the delete text, the modify
 * text and the whole row go to the single OnButtonClickListener set through
 * setOnButtonClickListener. The delete click passes the record id, and the other two pass the
 * record and its id. With no listener set, clicks do nothing.
 */
package com.quavilix.consortium.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.quavilix.consortium.bean.java_bean.UserAddressBean.DataBean;
import com.quavilix.consortium.common.MyAdapter;
import com.jwfy.consortium.R;

import java.util.List;

public class UserShippingAddressAdapter extends MyAdapter<DataBean> {

    /**
     * Null until setOnButtonClickListener is called; the click lambdas read this field at click
     * time, so a listener set after binding still receives clicks.
     */
    private OnButtonClickListener onButtonClickListener;

    public UserShippingAddressAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    final class ViewHolder extends MyAdapter.ViewHolder {
        @BindView(R.id.tv_address_name)
        TextView tvAddressName;
        @BindView(R.id.tv_address_phone_number)
        TextView tvAddressPhoneNumber;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.radio_button) RadioButton radioButton;
        @BindView(R.id.tv_address_detele)
        TextView tvAddressDetele;
        @BindView(R.id.tv_address_modify)
        TextView tvAddressModify;

        public ViewHolder() {
            super(R.layout.user_shiipping_address_adapter_item);
        }

        @Override
        public void onBindView(int position) {
            List<DataBean> listData = getData();
            // Rows are bound only when the data list is non-empty, and position indexes that list
            // directly, so it must be below the list size.
            if (listData.size() > 0) {
                // Name and phone are set only when non-empty, so a blank value leaves whatever
                // text the view already holds.
                if (!TextUtils.isEmpty(listData.get(position).getAcceptName())) {
                    tvAddressName.setText(listData.get(position).getAcceptName());
                }
                if (!TextUtils.isEmpty(listData.get(position).getAcceptPhone())) {
                    tvAddressPhoneNumber.setText(listData.get(position).getAcceptPhone());
                }
                // The three parts are joined with no separator, e.g. province A, city B and
                // details C give the text ABC.
                String address =
                    listData.get(position).getAcceptProvince() + listData.get(position).getAcceptCity()
                        + listData.get(position).getAddressDetails();
                tvAddress.setText(address);
                // Both branches set the state explicitly: only a flag of exactly 1 checks the
                // button, and any other value clears it.
                if (listData.get(position).getAddressDefault() == 1) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
                // Each bind installs new listeners that capture this position, replacing the ones
                // set on the same views by an earlier bind.
                tvAddressDetele.setOnClickListener(view -> {
                        if (onButtonClickListener != null) {
                            onButtonClickListener.onButtonDeteleClickListener(listData.get(position).getId());
                        }
                });
                tvAddressModify.setOnClickListener(view -> {
                    if (onButtonClickListener != null) {
                        onButtonClickListener
                            .onButtonModifyClickListener(listData.get(position), listData.get(position).getId());
                    }
                });
                itemView.setOnClickListener(view -> {
                    if (onButtonClickListener != null) {
                        onButtonClickListener.onItemClickListener(listData.get(position), listData.get(position).getId());
                    }
                });
            }
        }
    }

    /**
     *  addresslist 的单击事件
     */
    public interface OnButtonClickListener {
        void onButtonDeteleClickListener(String id);
        void onButtonModifyClickListener(DataBean dataBean,String id);
        void onItemClickListener(DataBean dataBean,String id);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }
}
