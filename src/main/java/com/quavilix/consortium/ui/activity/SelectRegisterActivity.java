/*
 * Offers two registration paths. Each one opens its own registration screen and then finishes this
 * chooser, so pressing back from that screen skips this page.
 */
package com.quavilix.consortium.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavilix.consortium.common.MyActivity;
import com.jwfy.consortium.R;

/**
 * 注册
 */
public class SelectRegisterActivity extends MyActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_kehuduan)
    TextView tvKehuduan;
    @BindView(R.id.tv_sjd)
    TextView tvSjd;

    @Override
    protected int getLayoutId() {
        return R.layout.select_register_activity;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back, R.id.tv_kehuduan, R.id.tv_sjd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // finish() follows the start call so this chooser is taken off the back stack once a
            // path is picked.
            case R.id.tv_kehuduan:
                startActivity(OrdinaryRegisteredActivity.class);
                finish();
                break;
            case R.id.tv_sjd:
                startActivity(BusinessRegistrationActivity.class);
                finish();
                break;
        }
    }
}
