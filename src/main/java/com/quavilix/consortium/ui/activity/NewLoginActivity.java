/*
 * Signs a user in by phone with either a password or an SMS code, or through WeChat via
 * UmengClient. The SMS toggle flips isPswLogin and login_type together and swaps the second
 * field's hint and icon, so the same edInputPsw holds either a password or a code. goLogin sends
 * that text together with login_type to LoginApi. On a successful login, both goLogin and the
 * WeChat path add the token as a request header, save the session fields to SharedPreferences, and
 * open StoreManagerActivity for userType 2 or HomeActivity otherwise, closing this screen. A
 * WeChat reply carrying an openId goes to BandWxActivity instead.
 */
package com.quavilix.consortium.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.LoginBean;
import com.quavilix.consortium.bean.net_bean.GetYzmApi;
import com.quavilix.consortium.bean.net_bean.LoginApi;
import com.quavilix.consortium.bean.net_bean.WeixincallbackApi;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.helper.CountdownView;
import com.quavilix.consortium.helper.RegexEditText;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.storebusiness.activity.StoreManagerActivity;
import com.quavilix.consortium.ui.HomeActivity;
import com.quavilix.consortium.umeng.Platform;
import com.quavilix.consortium.umeng.UmengClient;
import com.quavilix.consortium.umeng.UmengLogin;
import com.jwfy.consortium.R;

public class NewLoginActivity extends MyActivity {

    @BindView(R.id.ed_input_number)
    RegexEditText edInputNumber;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.ed_input_psw)
    EditText edInputPsw;
    @BindView(R.id.tv_forget_psw)
    TextView tvForgetPsw;
    @BindView(R.id.tv_sms_login)
    TextView tvSmsLogin;
    @BindView(R.id.tv_get_verification_code)
    CountdownView tvGetVerificationCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_weixin)
    ImageView tvWeixin;
    @BindView(R.id.iv_qq)
    ImageView ivQq;

    /**
     * Read only by the mode toggle. goLogin never checks it. The screen opens in password mode.
     */
    private boolean isPswLogin = true;//false 验证码登陆 true 密码登陆
    /**
     * Sent with every password or code login: 1 password, 2 SMS code, set by the mode toggle.
     */
    private int login_type = 1;
    private int userType = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.new_login_activity;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_register, R.id.tv_sms_login, R.id.tv_get_verification_code,
            R.id.tv_login, R.id.tv_forget_psw, R.id.tv_weixin,
            R.id.iv_qq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                startActivity(SelectRegisterActivity.class);
                break;
            case R.id.tv_sms_login:
                // Both fields flip together. Starting from password mode, one tap gives isPswLogin
                // false and login_type 2 with the code button shown; a second tap returns to true
                // and 1.
                isPswLogin = !isPswLogin;
                login_type = isPswLogin ? 1 : 2;
                if (isPswLogin) {
                    // In password mode the code button is both hidden and made unclickable.
                    // INVISIBLE keeps its space, so the row does not shift when the mode changes.
                    tvGetVerificationCode.setClickable(false);
                    tvGetVerificationCode.setVisibility(View.INVISIBLE);
                    tvSmsLogin.setText("验证码登陆");
                    ivIcon.setImageResource(R.drawable.psw_icon1);
                    edInputPsw.setHint("输入密码");
                    tvForgetPsw.setVisibility(View.VISIBLE);
                } else {
                    tvGetVerificationCode.setClickable(true);
                    tvGetVerificationCode.setVisibility(View.VISIBLE);
                    tvSmsLogin.setText("密码登陆");
                    ivIcon.setImageResource(R.drawable.psw_icon);
                    edInputPsw.setHint("输入验证码");
                    tvForgetPsw.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_get_verification_code:
                String phone = edInputNumber.getText().toString().trim();
                // Unlike goLogin, an empty phone here shows no prompt, and the tap is simply
                // ignored.
                if (!TextUtils.isEmpty(phone)) {
                    getYzm(phone);
                }
                break;
            case R.id.tv_login:
                goLogin();
                break;
            case R.id.tv_forget_psw:
                //忘记密码
                startActivity(NewForgetPswActivity.class);

                break;
            case R.id.iv_qq:
                //QQ登陆
                toast("暂未开放");
                break;
            case R.id.tv_weixin:
                //微信登陆
                wxLogin();
                break;
        }
    }

    /**
     * Used for both modes: psw is the password or the SMS code depending on the toggle, and the
     * empty-field prompt is the same in either mode.
     */
    private void goLogin() {
        String phone = edInputNumber.getText().toString().trim();
        String psw = edInputPsw.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            toast("请输入密码");
            return;
        }
        // The dialog is hidden first on both outcomes, so it does not stay up after a reply.
        showDialog();
        EasyHttp.post(getActivity())
                .api(new LoginApi()
                        .setMobile(phone)
                        .setPassword(psw)
                        .setLoginType(login_type))
                .request(new HttpCallback<HttpData<LoginBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LoginBean> result) {
                        hideDialog();
                        LoginBean loginBean = result.getData();
                        // A reply without data is treated as a failed login even though the
                        // request itself succeeded.
                        if (loginBean != null) {
                            String userInfo = new Gson().toJson(loginBean);
                            // addHeader puts the token on later EasyHttp requests, and the same
                            // token is also saved under user_token.
                            EasyConfig.getInstance().addHeader("token", loginBean.getTokenId());
                            SharedPreferencesUtils.setParam(getBaseContext(), "user_token", loginBean.getTokenId());
                            SharedPreferencesUtils.setParam(getBaseContext(), "user_info", userInfo);
                            // user_type is stored as a String by prefixing an empty string, so 2
                            // becomes "2". The other values are passed with whatever types
                            // LoginBean returns.
                            SharedPreferencesUtils.setParam(getBaseContext(), "user_type", "" + loginBean.getUserType());
                            SharedPreferencesUtils.setParam(getBaseContext(), "isAttestation", loginBean.getIsAttestation());
                            SharedPreferencesUtils.setParam(getBaseContext(), "isReal", loginBean.getIsReal());
                            SharedPreferencesUtils.setParam(getBaseContext(), "audit", loginBean.getAudit());
                            SharedPreferencesUtils.setParam(getBaseContext(), "BusinessStatus", loginBean.getBusinessStatus());
                            // Calling finish after startActivity takes the login screen off the
                            // back stack, so pressing back on the next screen does not return
                            // here.
                            if (result.getData().getUserType() == 2) {
                                startActivity(StoreManagerActivity.class);
                                finish();
                            } else {
                                startActivity(HomeActivity.class);
                                finish();
                            }
                        } else {
                            toast("登录失败");
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Cancellation and errors reported by UmengClient are ignored. Only a successful authorization
     * reaches login.
     */
    private void wxLogin() {
        UmengClient.login(getActivity(), Platform.WECHAT, new UmengLogin.OnLoginListener() {
            @Override
            public void onSucceed(Platform platform, UmengLogin.LoginData data) {
                login(data);
            }

            @Override
            public void onCancel(Platform platform) {

            }

            @Override
            public void onError(Platform platform, Throwable e) {

            }
        });
    }

    private void login(UmengLogin.LoginData data) {
        // The sex field is 2 only when the reported sex equals "男". Any other value, or null,
        // keeps 3.
        int sex = 3;
        if (TextUtils.equals(data.getSex(), "男")) {
            sex = 2;
        }
        EasyHttp.post(getActivity())
                .api(new WeixincallbackApi()
                        .setHeadimgurl(data.getAvatar())
                        .setNickname(data.getName())
                        .setSex(sex)
                        .setOpenid(data.getOpenid()))
                .request(new OnHttpListener<HttpData<LoginBean>>() {
                    @Override
                    public void onSucceed(HttpData<LoginBean> result) {
                        // A reply without data ends here with no message, leaving the user on this
                        // screen.
                        if (result.getData() == null) {
                            return;
                        }
                        // A non-empty openId in the reply selects the binding screen and passes
                        // the value on as openid. This screen stays open underneath.
                        if (!TextUtils.isEmpty(result.getData().getOpenId())) {
                            //是新用户
                            Intent intent = new Intent(getBaseContext(), BandWxActivity.class);
                            intent.putExtra("openid", result.getData().getOpenId());
                            startActivity(intent);
                        } else {
                            //绑定过手机号
                            LoginBean loginBean = result.getData();
                            String userInfo = new Gson().toJson(loginBean);
                            EasyConfig.getInstance().addHeader("token", loginBean.getTokenId());
                            SharedPreferencesUtils.setParam(getBaseContext(), "user_token", loginBean.getTokenId());
                            SharedPreferencesUtils.setParam(getBaseContext(), "user_info", userInfo);
                            SharedPreferencesUtils.setParam(getBaseContext(), "user_type", "" + loginBean.getUserType());
                            SharedPreferencesUtils.setParam(getBaseContext(), "isAttestation", loginBean.getIsAttestation());
                            SharedPreferencesUtils.setParam(getBaseContext(), "isReal", loginBean.getIsReal());
                            SharedPreferencesUtils.setParam(getBaseContext(), "audit", loginBean.getAudit());
                            if (result.getData().getUserType() == 2) {
                                startActivity(StoreManagerActivity.class);
                                finish();

                            } else {
                                startActivity(HomeActivity.class);
                                finish();
                            }
                        }


                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Same request as in NewForgetPswActivity, with type "1". Failures are shown as a toast, and
     * the countdown starts only after success.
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
