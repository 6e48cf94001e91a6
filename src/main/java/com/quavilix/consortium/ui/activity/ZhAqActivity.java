/*
 * Shows a screen with a back icon, back text and one row: either back view closes the screen, and
 * the row opens ModifyByPasswordActivity. getLayoutId names the layout, initView sets the header
 * text, and initData does nothing.
 */
package com.quavilix.consortium.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavilix.consortium.common.MyActivity;
import com.jwfy.consortium.R;

public class ZhAqActivity extends MyActivity {




    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_xg_psw)
    LinearLayout llXgPsw;


    @Override
    protected int getLayoutId() {
        return R.layout.zhaq_activity;
    }

    @Override
    protected void initView() {
        tvBack.setText("账户安全");
    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.ll_xg_psw, R.id.iv_back, R.id.tv_back})
    public void onViewClicked(View view) {
        // Only the three ids listed in @OnClick reach this switch, so it has no default branch.
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_xg_psw:
                startActivity(ModifyByPasswordActivity.class);
                break;
        }
    }
}
