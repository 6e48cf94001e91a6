/*
 * Collects a name and an ID-card number, checks that neither is blank after trimming, and posts
 * both to the server through EasyHttp. On success it shows the confirmation dialog prepared in
 * initView, stores 2 under the "isReal" preference key and posts an Isreal event on RxBus. The
 * dialog's listener then closes the screen. On failure the exception message is shown as a toast,
 * and the back icon and title both finish directly.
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
import com.quavilix.consortium.bean.net_bean.ModifyByRealActivity;
import com.quavilix.consortium.bean.rxbus.Isreal;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.dialog.ModifyByAttestationDialog;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.jwfy.consortium.R;

public class RealNameAuthenticationActivity extends MyActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back)
    TextView tv_back;

    @BindView(R.id.et_name)
    EditText etName;//名字
    @BindView(R.id.et_id_card)
    EditText etIdCard;//身份证
    @BindView(R.id.tv_xg_phone)
    TextView tvXgPhone;//确认提交

    /**
     * Built once in initView so the request callback only has to show it; its select listener is
     * what finishes the activity after a successful submit.
     */
    ModifyByAttestationDialog.Builder dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.real_name_authentication_activity;
    }

    @Override
    protected void initView() {
        tv_back.setText("实名认证");

        dialog = new ModifyByAttestationDialog.Builder(getActivity(), "商家认证", "认证成功！");
        dialog .setOnSelectTypeListener(new ModifyByAttestationDialog.Builder.OnSelectTypeListener() {
            @Override
            public void onSelectTypeListener() {
                finish();
            }
        });


    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.iv_back, R.id.tv_back, R.id.tv_xg_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_xg_phone:
                String name= etName.getText().toString().trim();
                String card = etIdCard.getText().toString().trim();

                // Name is checked before card, and the first blank field returns before any
                // request. Example: name "   " and card filled trims to "" and shows only the name
                // prompt.
                if (TextUtils.isEmpty(name)){
                    toast("请输入姓名");
                    return;
                }

                if (TextUtils.isEmpty(card)){
                    toast("请输入身份证号码");
                    return;
                }

                EasyHttp.post(getActivity()).api(new ModifyByRealActivity().setIdcard(card).setRealName(name)).request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed( HttpData result) {
                        // The dialog is assigned in initView, so by the time a click can fire a
                        // request it is normally set; the check only skips showing it.
                        if (dialog!=null){
                            dialog.show();
                        }

                        // Written before the Isreal event is posted on RxBus.
                        SharedPreferencesUtils.setParam(getBaseContext(), "isReal",2);

                        RxBus.getDefault().post(new Isreal());



                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });





                break;
        }
    }
}
