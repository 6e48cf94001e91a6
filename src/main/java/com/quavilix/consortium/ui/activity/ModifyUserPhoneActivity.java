/*
 * Screen for changing the account phone number. Both back views close it. The change button trims
 * the current number, the verification code and the new number, and checks them in that order. It
 * shows a prompt for the first one that is empty.
 */
package com.quavilix.consortium.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.helper.CountdownView;
import com.quavilix.consortium.helper.RegexEditText;
import com.jwfy.consortium.R;

public class ModifyUserPhoneActivity extends MyActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.ed_input_number)
    RegexEditText edInputNumber;
    @BindView(R.id.tv_get_validation)
    CountdownView tvGetValidation;
    @BindView(R.id.ed_input_yzm)
    EditText edInputYzm;
    @BindView(R.id.ed_new_phone)
    EditText edNewPhone;
    @BindView(R.id.tv_xg_phone)
    TextView tvXgPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.modify_user_phone_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // tv_back shows the screen title as well as acting as a back control.
        tv_back.setText("更改手机账号");
    }

    @OnClick({R.id.iv_back, R.id.tv_back, R.id.tv_get_validation, R.id.tv_xg_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // iv_back has no body and falls through to tv_back, so both finish the screen.
            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_xg_phone:
                //更改
                String phone = edInputNumber.getText().toString().trim();
                String yzm = edInputYzm.getText().toString().trim();
                String newPhone = edNewPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(yzm)) {
                    toast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(newPhone)) {
                    toast("请输入新手机号码");
                    return;
                }
                break;
        }
    }
}
