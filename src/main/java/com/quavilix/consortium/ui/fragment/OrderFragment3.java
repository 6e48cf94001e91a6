/*
 * Binds a refresh layout and a list from its own layout but loads nothing, because initView and
 * initData are empty, so the screen shows only what the layout defines.
 */
package com.quavilix.consortium.ui.fragment;

import butterknife.BindView;

import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.ui.HomeActivity;
import com.quavilix.consortium.widget.WrapRecyclerView;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class OrderFragment3 extends MyFragment<HomeActivity> {
    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    @BindView(R.id.recyclerView)
    WrapRecyclerView recyclerView;
    public static OrderFragment3 newInstance() {
        return new OrderFragment3();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.order_fragment3;
    }

    /**
     * Nothing is set up here, so the bound views keep their layout defaults.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

}
