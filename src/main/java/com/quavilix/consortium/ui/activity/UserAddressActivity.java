/*
 * Lists the user's shipping addresses and lets them be added, edited, deleted or picked. getData
 * posts QueryAddressApi and hands the list to the adapter, whose button listener drives the rest:
 * delete posts DeleteAddressApi and reloads, modify opens AddUserAddressActivitu with the row, and
 * an item click either returns the row or opens the editor. jumpTag decides that last choice. An
 * AddAddress event on RxBus reloads the list whenever one is posted.
 */
package com.quavilix.consortium.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.UserShippingAddressAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.UserAddressBean;
import com.quavilix.consortium.bean.net_bean.DeleteAddressApi;
import com.quavilix.consortium.bean.net_bean.QueryAddressApi;
import com.quavilix.consortium.bean.rxbus.AddAddress;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.widget.HintLayout;
import com.jwfy.consortium.R;

import java.util.List;

public class UserAddressActivity extends MyActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_add_address)
    TextView tvAddAddress;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.hint_layout)
    HintLayout hintLayout;
    private UserShippingAddressAdapter mAdapter;
    /**
     * Filled from getString("jump_type") in initView; null or empty keeps the screen in editing
     * mode, any other value makes an item click pick that address.
     */
    private String jumpTag ="";
    @Override
    protected int getLayoutId() {
        return R.layout.user_address_activity;
    }

    @Override
    protected void initView() {
        tv_back.setText("收货地址");

        jumpTag = getString("jump_type");
            mAdapter = new UserShippingAddressAdapter(getBaseContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnButtonClickListener(new UserShippingAddressAdapter.OnButtonClickListener() {
                @Override
                public void onButtonDeteleClickListener(String id) {
                    // The list is not edited locally: a successful delete reloads it from the
                    // server, and a failure only toasts.
                    EasyHttp.post(getActivity())
                            .api(new DeleteAddressApi()
                                    .setId(id))
                            .request(new OnHttpListener<HttpData>() {
                                @Override
                                public void onSucceed(HttpData result) {
                                    getData();
                                }

                                @Override
                                public void onFail(Exception e) {
                                    toast(e.getMessage());
                                }
                            });
                }

                @Override
                public void onButtonModifyClickListener(UserAddressBean.DataBean dataBean, String id) {
                    jumpAddAddress(id, dataBean);
                }


                @Override
                public void onItemClickListener(UserAddressBean.DataBean dataBean, String id) {
                    // In pick mode the chosen DataBean is posted on RxBus for any subscriber to
                    // that type, and the screen closes.
                    if (!TextUtils.isEmpty(jumpTag)) {
                        RxBus.getDefault().post(dataBean);
                        finish();
                    }else {
                        jumpAddAddress(id,dataBean);
                    }
                }
            });
        addDisposable(RxBus.getDefault().toFlowable(AddAddress.class).subscribe(address -> {
            getData();
        }));
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        EasyHttp.post(getActivity())
                .api(new QueryAddressApi())
                .request(new OnHttpListener<UserAddressBean>() {
                    @Override
                    public void onSucceed(UserAddressBean result) {
                        // The result's data list goes straight to the adapter; a failure keeps the
                        // old list and toasts.
                        List<UserAddressBean.DataBean> data = result.getData();
                        mAdapter.setData(data);
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    @OnClick({R.id.tv_add_address, R.id.iv_back, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_address:
                // Adding passes an empty id and a null bean, where both edit paths pass the row's
                // id and bean.
                jumpAddAddress("", null);
                break;
            case R.id.tv_back:
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Add and edit both open the editor through here, with the id under address_id and the row
     * under dataBean.
     */
    public void jumpAddAddress(String id, UserAddressBean.DataBean dataBean) {
        Intent intent = new Intent(getBaseContext(), AddUserAddressActivitu.class);
        intent.putExtra("address_id", id);
        intent.putExtra("dataBean", dataBean);
        startActivity(intent);
    }
}
