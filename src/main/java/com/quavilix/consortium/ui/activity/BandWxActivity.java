/*
 * Binds a phone number to a WeChat account, identified by the openid this screen receives, and
 * logs the user in. The user first requests a verification code through getYzm, which starts the
 * countdown on success, then submits the phone, the code and the openid. A response without a
 * mobile number shows a dialog that closes the screen. Otherwise the token is added as a default
 * request header, the user data is saved to shared preferences, and the user is sent to the store
 * or home screen by user type. The dialog is built in initData and dismissed and dropped in
 * onDestroy.
 */
package com.quavilix.consortium.ui.activity;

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
import com.quavilix.consortium.bean.net_bean.WechatloginApi;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.dialog.ModifyByAttestationDialog;
import com.quavilix.consortium.helper.CountdownView;
import com.quavilix.consortium.helper.RegexEditText;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.storebusiness.activity.StoreManagerActivity;
import com.quavilix.consortium.ui.HomeActivity;
import com.jwfy.consortium.R;

/**
 * 微信绑定手机
 */
public class BandWxActivity extends MyActivity {


    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.ed_input_number)
    RegexEditText edInputNumber;
    @BindView(R.id.view_get_validation)
    View viewGetValidation;
    @BindView(R.id.tv_get_validation)
    CountdownView tvGetValidation;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ed_input_yzm)
    EditText edInputYzm;
    /**
     * Created in initData and set to null in onDestroy; the null checks before showing it cover
     * callbacks that arrive after that.
     */
    private ModifyByAttestationDialog.Builder notRegisteredDialog;
    /**
     * Read under the name "openid" when the view is set up, and sent unchanged with the login
     * request without any emptiness check.
     */
    private String openid = "";

    @Override
    protected int getLayoutId() {
        return R.layout.band_wx_activity;
    }

    @Override
    protected void initView() {
        openid = getString("openid");
    }

    @Override
    protected void initData() {

        // Confirming this dialog finishes the activity, so an unregistered user is sent out of
        // this screen.
        notRegisteredDialog = new ModifyByAttestationDialog.Builder(getActivity(), "微信登录", "您还未注册,请先注册账号");
        notRegisteredDialog.setOnSelectTypeListener(new ModifyByAttestationDialog.Builder.OnSelectTypeListener() {
            @Override
            public void onSelectTypeListener() {
                finish();
            }
        });
    }

    @OnClick({R.id.tv_left_text, R.id.tv_get_validation, R.id.tv_register, R.id.iv_back})
    public void onViewClicked(View view) {
        String phone;
        switch (view.getId()) {
            case R.id.tv_left_text:
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_validation:
                // Trimmed; only emptiness is checked before the code is requested.
                phone = edInputNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast("请输入手机号码");
                    return;
                }
                getYzm(phone);
                break;
            case R.id.tv_register:
                phone = edInputNumber.getText().toString().trim();
                String yzm = edInputYzm.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(yzm)) {
                    toast("请输入验证码");
                    return;
                }
                // Phone and code must both be non-empty, while openid is sent as it is.
                EasyHttp.post(getActivity())
                        .api(new WechatloginApi()
                                .setCode(yzm)
                                .setPhone(phone)
                                .setOpenId(openid)
                        )
                        .request(new OnHttpListener<HttpData<LoginBean>>() {
                            @Override
                            public void onSucceed(HttpData<LoginBean> result) {
                                // An empty mobile in the returned data is treated as "not
                                // registered" instead of as an error, so this success path is
                                // where the dialog gets shown.
                                if (TextUtils.isEmpty(result.getData().getMobile())) {
                                    if (notRegisteredDialog != null) {

                                        notRegisteredDialog.show();
                                    }
                                } else {
                                    LoginBean loginBean = result.getData();
                                    // The whole login result is turned into JSON so it can be
                                    // stored as a single preference string under user_info.
                                    String userInfo = new Gson().toJson(loginBean);
                                    // Added to the shared request configuration, so later requests
                                    // carry the token without setting it again.
                                    EasyConfig.getInstance().addHeader("token", loginBean.getTokenId());
                                    //保存用户信息及token
                                    SharedPreferencesUtils.setParam(getBaseContext(), "user_token", loginBean.getTokenId());
                                    SharedPreferencesUtils.setParam(getBaseContext(), "user_info", userInfo);
                                    // The user type is turned into a string by appending an empty
                                    // string, while the two flags below are stored as they are
                                    // returned.
                                    SharedPreferencesUtils.setParam(getBaseContext(), "user_type", loginBean.getUserType() + "");//用户身份
                                    SharedPreferencesUtils.setParam(getBaseContext(), "isAttestation", loginBean.getIsAttestation());//是否认证
                                    SharedPreferencesUtils.setParam(getBaseContext(), "isReal", loginBean.getIsReal());//是否实名认证
                                    // userType 2 opens the store manager screen and any other
                                    // value opens the home screen; both branches finish this
                                    // activity so back does not return here.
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
                break;
        }
    }

    /**
     * Asks for a code with type "5" for this binding flow; the countdown starts only after the
     * server accepts the request, so a failed request leaves it unstarted.
     */
    private void getYzm(String phone) {
        EasyHttp.post(getActivity())
                .api(new GetYzmApi()
                        .setMobile(phone)
                        .setType("5")
                )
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed so the dialog does not outlive the activity, and nulled so the null check in
        // the login callback skips showing it.
        if (notRegisteredDialog != null) {
            notRegisteredDialog.dismiss();
            notRegisteredDialog = null;
        }
    }
}
