/*
 * Registers an account. The validation button requests an SMS code of type "1" for the typed
 * number and starts the countdown on success, and the register image checks the form before
 * posting RegisterApi with type "3". The checks run in order (phone, code, password, repeated
 * password, then equality of the two passwords) and stop at the first failure with a toast. A
 * reply code of 1000000 leads to NewLoginActivity and closes this screen, and any other code shows
 * the server's message.
 */
package com.quavilix.consortium.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.net_bean.GetYzmApi;
import com.quavilix.consortium.bean.net_bean.RegisterApi;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.helper.CountdownView;
import com.jwfy.consortium.R;

public class OrdinaryUserRegisteredActivity extends MyActivity {

    @BindView(R.id.rl_title)
    TitleBar rlTitle;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.ed_phone_number)
    EditText edPhoneNumber;
    @BindView(R.id.et_input_yzm)
    EditText etInputYzm;
    @BindView(R.id.tv_get_validation)
    CountdownView tvGetValidation;
    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.et_psw_agin)
    EditText etPswAgin;
    @BindView(R.id.iv_regist)
    ImageView ivRegist;

    @Override
    protected int getLayoutId() {
        return R.layout.registered_ctivity;
    }

    @Override
    protected void initView() {
        // ImmersionBar.setTitleBar offsets the title bar by the status-bar height, so content
        // under an immersive status bar does not overlap it.
        ImmersionBar.setTitleBar(getActivity(), rlTitle);
    }

    @Override
    protected void initData() {

    }


    /**
     * Only the register image and the validation button are wired here. The title bar and the
     * phone label take no clicks.
     */
    @OnClick({R.id.iv_regist, R.id.tv_get_validation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_validation:
                // A number made only of spaces trims to empty and gets the prompt instead of a
                // request.
                String number = edPhoneNumber.getText().toString().trim();
                if (!TextUtils.isEmpty(number)) {
                    getYzm(number);
                } else {
                    toast("请输入手机号码");
                }
                break;
            case R.id.iv_regist:
                register();
                break;
        }
    }


    /**
     * Posts GetYzmApi with the number and type "1". The countdown starts only in onSucceed, and
     * onFail just shows the exception message.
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
                        tvGetValidation.start();
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    private void register() {
        // Every field is trimmed before checking, so the checks and the request below all see the
        // trimmed values.
        String phoneNumber = edPhoneNumber.getText().toString().trim();
        String yzm = etInputYzm.getText().toString().trim();
        String psw = etPsw.getText().toString().trim();
        String pswAgin = etPswAgin.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            toast("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(yzm)) {
            toast("请输入验证码");
            return;
        }

        if (TextUtils.isEmpty(psw)) {
            toast("请输入密码");
            return;
        }

        // The repeated password must be non-empty and match psw; it is not included in the
        // request below.
        if (TextUtils.isEmpty(pswAgin)) {
            toast("请再次输入密码");
            return;
        }
        // The comparison uses the trimmed strings. For example, "abc " and "abc" count as equal,
        // and "abc" is the password sent.
        if (!psw.equals(pswAgin)) {
            toast("两次输入的密码不一致");
            return;
        }
        RegisterApi registerApi = new RegisterApi()
                .setCode(yzm)
                .setIdcard("000000000000")
                .setMobile(phoneNumber)
                .setPassword(psw)
                .setType("3");
        // HttpCallback is built with this activity, and its callbacks decide the outcome from the
        // reply code.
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
                        // Calling finish() after startActivity removes the registration screen, so
                        // pressing back on the login screen does not come back to it.
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Network or parsing failures surface only as a toast of the exception
                        // message.
                        toast(e.getMessage());
                    }
                });
    }
}
