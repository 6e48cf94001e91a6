/*
 * Shows the test_activity layout only; initView and initData are empty, so nothing is loaded or
 * bound.
 */
package com.quavilix.consortium.ui.activity;

import com.quavilix.consortium.common.MyActivity;
import com.jwfy.consortium.R;

public class TestActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.test_activity;
    }

    @Override
    protected void initView(){

    }


    @Override
    protected void initData(){

    }
}
