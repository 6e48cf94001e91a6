/*
 * Registers a new account from a phone number, an SMS code and a password typed twice. The code
 * button only checks that a number was entered, requests a code of type "1", and starts the
 * countdown view once that request succeeds. The register button checks the four fields for
 * emptiness in order and then posts a RegisterApi of type "3" that also carries the confirmation.
 * If the server accepts, it opens NewLoginActivity and closes itself.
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

public class OrdinaryRegisteredActivity extends MyActivity {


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
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @OnClick({R.id.iv_back, R.id.tv_get_verification_code, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_verification_code:
                // The number is trimmed, so input made only of spaces counts as empty and shows
                // the prompt instead of sending a request.
                String number = edInputNumber.getText().toString().trim();
                if (!TextUtils.isEmpty(number)) {
                    getYzm(number);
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
     * Each check returns at the first empty field, so one tap shows at most one prompt. For
     * example, with the number and code filled but the password blank, only the password prompt
     * appears and nothing is posted.
     */
    private void register() {
        String inputNumber = edInputNumber.getText().toString().trim();
        String inputYzm = edInputYzm.getText().toString().trim();
        String psw = edInputPsw.getText().toString().trim();
        String pswAgin = edInputPswAgin.getText().toString().trim();
        if (TextUtils.isEmpty(inputNumber)) {
            toast("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(inputYzm)) {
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
        // Both the password and its confirmation go into the request, the latter through
        // setConfirmPwd, with account type "3".
        RegisterApi registerApi = new RegisterApi()
                .setCode(inputYzm)
                .setMobile(inputNumber)
                .setPassword(psw)
                .setType("3")
                .setConfirmPwd(pswAgin);
        EasyHttp.post(getActivity())
                .api(registerApi)
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // A refusal (e.g. a wrong code) arrives here with the server's code and message.
                        if (result.getCode() != 1000000) {
                            toast(result.getMessage());
                            return;
                        }
                        toast("注册成功");
                        startActivity(NewLoginActivity.class);
                        // Calling finish() after startActivity takes this screen off the back
                        // stack, so pressing back on the login screen does not return here.
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Transport or parsing failures show the exception's message as a toast.
                        toast(e.getMessage());
                    }
                });
    }


    /**
     * Posts GetYzmApi with the trimmed number and type "1". It is reached only when the number is
     * non-empty.
     */
    private void getYzm(String number) {
        GetYzmApi getYzmApi = new GetYzmApi()
                .setMobile(number)
                .setType("1");
        EasyHttp.post(getActivity())
                .api(getYzmApi)
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        toast("验证码已发送,请注意查收");
                        // The countdown is started only from onSucceed. onFail shows the error
                        // without starting it.
                        tvGetVerificationCode.start();
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ordinary_registered_activity;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
