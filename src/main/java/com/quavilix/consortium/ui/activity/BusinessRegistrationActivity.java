/*
 * Registers a merchant account from a phone number, verification code, password, password
 * confirmation and merchant name. getYzm requests a code of type "1" and starts the countdown once
 * the server accepts. register checks each field for emptiness in turn and posts the form with
 * type "2". A response code of 1000000 opens the login screen and finishes this one; any other
 * code shows the server message and keeps the form.
 */
package com.quavilix.consortium.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.net_bean.GetYzmApi;
import com.quavilix.consortium.bean.net_bean.RegisterApi;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.helper.CountdownView;
import com.quavilix.consortium.helper.RegexEditText;
import com.jwfy.consortium.R;

/**
 * 商家注册
 */
public class BusinessRegistrationActivity extends MyActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ed_input_number)
    RegexEditText edInputNumber;
    @BindView(R.id.tv_get_verification_code)
    CountdownView tvGetVerificationCode;
    @BindView(R.id.ed_input_yzm)
    EditText edInputYzm;
    @BindView(R.id.ed_input_psw)
    EditText edInputPsw;
    @BindView(R.id.ed_input_psw_agin)
    EditText edInputPswAgin;
    @BindView(R.id.ed_input_psw_sj_name)
    EditText edInputPswSjName;
    @BindView(R.id.tv_register)
    TextView tvRegister;

    @Override
    protected int getLayoutId() {
        return R.layout.business_registration_activity;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back, R.id.tv_get_verification_code, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // A code can be requested apart from registering, and the countdown starts only in the
            // success callback.
            case R.id.tv_get_verification_code:
                String phone = edInputNumber.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    getYzm(phone);
                } else {
                    toast("请输入手机号码");
                }
                break;
            case R.id.tv_register:
                register();

                break;
        }
    }


    /**
     * Each field is read and trimmed once, then checked in screen order, so the first empty field
     * decides the message; the password and its confirmation are checked only for emptiness and
     * are sent as entered without being compared here.
     */
    private void register() {
        String phone = edInputNumber.getText().toString().trim();
        String code = edInputYzm.getText().toString().trim();
        String psw = edInputPsw.getText().toString().trim();
        String confirmPsw = edInputPswAgin.getText().toString().trim();
        String userName = edInputPswSjName.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            toast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(confirmPsw)) {
            toast("请确认密码");
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            toast("请输入商家名称");
            return;
        }
        // The account type sent from this screen is fixed at "2".
        EasyHttp.post(getActivity())
                .api(new RegisterApi()
                        .setCode(code)
                        .setMobile(phone)
                        .setPassword(psw)
                        .setType("2")
                        .setUserName(userName)
                        .setConfirmPwd(confirmPsw)
                )
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // A refusal (e.g. a wrong code) arrives here with the server's code and message.
                        if (result.getCode() != 1000000) {
                            toast(result.getMessage());
                            return;
                        }
                        // Only the exact code 1000000 counts as success; login is opened and this
                        // screen finished, so back does not return to the filled form.
                        toast("注册成功");
                        startActivity(NewLoginActivity.class);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Shows the exception message and leaves the form as filled.
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Uses code type "1", unlike the "5" used for WeChat binding; the countdown starts only after
     * the server accepts the request.
     */
    private void getYzm(String phone) {
        EasyHttp.post(getActivity())
                .api(new GetYzmApi()
                        .setMobile(phone)
                        .setType("1")
                )
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        toast("验证码已发送,请注意查收");
                        tvGetVerificationCode.start();
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

}
