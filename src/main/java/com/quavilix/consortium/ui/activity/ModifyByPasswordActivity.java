/*
 * Lets the user change a password. The save button checks that the old password, the new one and
 * its confirmation are non-empty, then posts all three with ModifyByPasswordApi. A reply code of
 * 1000000 shows a success toast and closes the screen. Any other code, or a failed request, shows
 * the same failure toast and keeps the screen open. Both back views just close the screen.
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
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.net_bean.ModifyByPasswordApi;
import com.quavilix.consortium.common.MyActivity;
import com.jwfy.consortium.R;

public class ModifyByPasswordActivity extends MyActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.et_psw)
    EditText etPsw;
    @BindView(R.id.et_new_psw)
    EditText etNewPsw;
    @BindView(R.id.et_new_psw_agin)
    EditText etNewPswAgin;
    @BindView(R.id.tv_save)
    TextView tvSave;

    @Override
    protected int getLayoutId() {
        return R.layout.modify_by_password_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // tvBack shows the screen title as well as acting as a back control.
        tvBack.setText("修改密码");
    }

    @OnClick({R.id.iv_back, R.id.tv_back, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // There is no break here: iv_back falls through to tv_back, so both close the screen.
            case R.id.iv_back:
                //返回
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_save:
                //保存
                String psw = etPsw.getText().toString().trim();
                String newPsw = etNewPsw.getText().toString().trim();
                String newPswAgin = etNewPswAgin.getText().toString().trim();
                if (TextUtils.isEmpty(psw)) {
                    toast("请输入旧密码");
                    return;
                }
                if (TextUtils.isEmpty(newPsw)) {
                    toast("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(newPswAgin)) {
                    toast("请确认新密码");
                    return;
                }
                // The new password and its confirmation are not compared here; both are sent, as
                // newPwd and confirmPwd.
                EasyHttp.post(getActivity())
                        .api(new ModifyByPasswordApi()
                                .setBeforePwd(psw)
                                .setNewPwd(newPsw)
                                .setConfirmPwd(newPswAgin))
                        .request(new OnHttpListener<HttpData>() {

                            @Override
                            public void onSucceed(HttpData data) {
                                // A refusal (e.g. a wrong old password) arrives here with its code.
                                if (data.getCode() != 1000000) {
                                    // This toast is the same text as the onFail path, so the user
                                    // cannot tell a refused change from a failed request.
                                    toast("修改失败");
                                    return;
                                }
                                toast("修改成功");
                                finish();
                            }

                            @Override
                            public void onFail(Exception e) {
                                toast("修改失败");
                            }
                        });
                break;
        }
    }
}
