/*
 * Resets an account password from a phone number, an SMS code and a password typed twice. Tapping
 * the code button posts the phone number to GetYzmApi, and the countdown on that button starts
 * only after the server replies with success. Tapping modify checks that all four fields are
 * non-empty, then posts them to ForgetPasswordApi. The screen closes on a success code or through
 * the back arrow, and otherwise stays open with its fields as typed. The two requests share
 * nothing beyond the text held in the edit views.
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
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.net_bean.ForgetPasswordApi;
import com.quavilix.consortium.bean.net_bean.GetYzmApi;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.helper.CountdownView;
import com.quavilix.consortium.helper.RegexEditText;
import com.jwfy.consortium.R;

public class NewForgetPswActivity extends MyActivity {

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
    @BindView(R.id.tv_modify)
    TextView tvModify;

    @Override
    protected int getLayoutId() {
        return R.layout.new_forget_psw_activity;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back, R.id.tv_get_verification_code, R.id.tv_modify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_verification_code:
                // Trimmed, so a phone field holding only spaces counts as empty and shows the
                // prompt instead of sending a request.
                String phone = edInputNumber.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    getYzm(phone);
                } else {
                    toast("请输入手机号码");
                }
                break;
            case R.id.tv_modify:
                modify();
                break;
        }
    }

    /**
     * The checks run in field order and stop at the first empty field, so each tap shows at most
     * one prompt. All four values are trimmed, so leading or trailing spaces typed into a password
     * are not sent. Both password fields go to the server as separate values.
     */
    private void modify() {
        String phone = edInputNumber.getText().toString().trim();
        String code = edInputYzm.getText().toString().trim();
        String psw = edInputPsw.getText().toString().trim();
        String pswAgin = edInputPswAgin.getText().toString().trim();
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
        if (TextUtils.isEmpty(pswAgin)) {
            toast("请确认密码");
            return;
        }
        EasyHttp.post(getActivity())
                .api(new ForgetPasswordApi().setCode(code)
                        .setMobile(phone)
                        .setPassword1(psw)
                        .setPassword2(pswAgin))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData data) {
                        // A refusal (e.g. a wrong code) arrives here with the server's code and message.
                        if (data.getCode() != 1000000) {
                            toast(data.getMessage());
                            return;
                        }
                        // Only the server code 1000000 reaches this point. It shows a toast and
                        // closes the screen, returning to whichever activity opened it.
                        toast("修改成功");
                        finish();
                    }

                    // On failure the error is shown and the screen stays open with the input kept.
                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Requests an SMS code with type "1", the same type NewLoginActivity sends for its code login.
     * The countdown starts only in onSucceed, so a failed send shows the error and leaves the
     * button without a countdown.
     */
    private void getYzm(String mobile) {
        EasyHttp.post(getActivity())
                .api(new GetYzmApi().setMobile(mobile)
                        .setType("1"))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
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
