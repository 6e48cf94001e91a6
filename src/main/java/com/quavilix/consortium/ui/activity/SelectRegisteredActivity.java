/*
 * Shows three registration choices as images. The first opens OrdinaryUserRegisteredActivity. The
 * second and third both open MerchantsRegisteredActivity and differ only in the "REGISTERED_TYPE"
 * extra passed. This screen stays open underneath, so back returns to it.
 */
package com.quavilix.consortium.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavilix.consortium.common.MyActivity;
import com.jwfy.consortium.R;

/**
 * 注册类型选择
 */
public class SelectRegisteredActivity extends MyActivity {

    @BindView(R.id.iv_registered_1)
    ImageView ivRegistered1;
    @BindView(R.id.iv_registered_2)
    ImageView ivRegistered2;
    @BindView(R.id.iv_registered_3)
    ImageView ivRegistered3;

    @Override
    protected int getLayoutId() {
        return R.layout.registered_activity;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_registered_1, R.id.iv_registered_2, R.id.iv_registered_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_registered_1:
                startActivity(OrdinaryUserRegisteredActivity.class);
                break;
            case R.id.iv_registered_2:
                registeredType("REGISTERED_TYPE_2");
                break;
            case R.id.iv_registered_3:
                registeredType("REGISTERED_TYPE_3");
                break;

        }
    }

    /**
     * The given string is passed unchanged under the "REGISTERED_TYPE" key for
     * MerchantsRegisteredActivity to read.
     */
    public void registeredType(String registeredType) {
        Intent intent = new Intent(getBaseContext(), MerchantsRegisteredActivity.class);
        intent.putExtra("REGISTERED_TYPE", registeredType);
        startActivity(intent);
    }
}
