/*
 * Inflates the rent_fragment2 layout and binds a list and a refresh layout, but attaches no
 * adapter or listener, and its init hooks do nothing, so the screen loads no data.
 */
package com.quavilix.consortium.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.ui.HomeActivity;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RentFragment2 extends MyFragment<HomeActivity> {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;

    public static RentFragment2 newInstance() {
        return new RentFragment2();

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.rent_fragment2;
    }

    @Override
    protected void initView() {

    }
}
