/*
 * Shows the stored phone number with its middle digits masked, and opens the phone-change screen
 * on request; both back views finish the activity.
 */
package com.quavilix.consortium.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.jwfy.consortium.R;

/**
 * 绑定手机
 */
public class BandingPhoneActivity extends MyActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_xg_phone)
    TextView tvXgPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.banding_phone_activity;
    }

    @Override
    protected void initView() {
        tv_back.setText("手机账号");
        // The mask keeps the first three characters, adds four stars, then keeps everything from
        // index 7: "12345678901" becomes "123****8901". An empty number is not shown at all.
        String userPhone = SharedPreferencesUtils.getUserPhone(getBaseContext());
        if(!TextUtils.isEmpty(userPhone)){
            userPhone =userPhone.substring(0,3) + "****" + userPhone.substring(7);
            tvPhone.setText(userPhone);
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_back, R.id.iv_back,R.id.tv_xg_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_xg_phone:
                // This screen is not finished, so the number shown stays the one read in initView
                // until the screen is recreated.
                startActivity(ModifyUserPhoneActivity.class);
                break;
        }
    }
}
