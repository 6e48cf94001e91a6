/*
 * Hosts the order, goods management and personal center fragments under a bottom tab bar and shows
 * only the one for the selected tab. initView looks up the fragments by id from the layout, and
 * onTabSelect builds one transaction that shows one fragment and hides the other two. The
 * annotated title and icon arrays line up by position with tab indexes 0, 1 and 2.
 */
package com.quavilix.consortium.storebusiness.activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.storebusiness.fragment.StoreCenterFragment;
import com.quavilix.consortium.storebusiness.fragment.StoreGoodsManagerFragment;
import com.quavilix.consortium.storebusiness.fragment.StoreOrderFragment;
import com.jwfy.consortium.R;

public class StoreManagerActivity extends MyActivity implements OnTabSelectListener {

    @BindView(R.id.tb_home)
    JPTabBar tabBar;

    /**
     * Entry i of each annotated array belongs to tab index i, so all three arrays must keep the
     * same order as the fragments in onTabSelect.
     */
    @Titles
    private final String[] titles = {"我的订单", "商品管理", "个人中心"};
    @SeleIcons
    private final int[] selectResources = {R.drawable.store_home_order_select, R.drawable.home_center_img, R.drawable.store_home_center_select};
    @NorIcons
    private final int[] unSelectResources = {R.drawable.store_home_order_unselect, R.drawable.store_home_goods_unselect, R.drawable.store_home_center_unselect};

    private StoreOrderFragment storeOrderFragment;
    private StoreGoodsManagerFragment storeGoodsManagerFragment;
    private StoreCenterFragment storeCenterFragment;

    @Override
    public void initView() {
        // When the stored audit value is 3, the edit-info screen starts and this activity
        // finishes, but the rest of initView still runs in this call.
        if (SharedPreferencesUtils.getAudit(getBaseContext()) == 3){
            startActivity(StoreEditInfoActivity.class);
            finish();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();

        // These cast lookups depend on the layout declaring fragments with these ids; every tab
        // switch reuses the references.
        storeOrderFragment = (StoreOrderFragment) fragmentManager.findFragmentById(R.id.fg_order);
        storeGoodsManagerFragment = (StoreGoodsManagerFragment) fragmentManager.findFragmentById(R.id.fg_goods);
        storeCenterFragment = (StoreCenterFragment) fragmentManager.findFragmentById(R.id.fg_center);

        tabBar.setTabListener(this);
        tabBar.setNormalColor(getResources().getColor(R.color.color_949494));
        tabBar.setSelectedColor(getResources().getColor(R.color.color_ab886e));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_manager;
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean onInterruptSelect(int index) {
        // Returning false lets every tab selection go through.
        return false;
    }

    @Override
    public void onTabSelect(int index) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 只显示选中下标对应的 Fragment，其余隐藏
        transaction = index == 0 ? transaction.show(storeOrderFragment) : transaction.hide(storeOrderFragment);
        transaction = index == 1 ? transaction.show(storeGoodsManagerFragment) : transaction.hide(storeGoodsManagerFragment);
        transaction = index == 2 ? transaction.show(storeCenterFragment) : transaction.hide(storeCenterFragment);

        // A single commit applies all three show and hide steps together.
        transaction.commit();
    }
}
