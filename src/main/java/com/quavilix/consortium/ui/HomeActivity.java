/*
 * Hosts the home screen: a view pager fed by a fragment adapter, and a bottom navigation bar that
 * switches pages by fragment class. Pages are added only when the stored user type is "1" or "3".
 * The navigation listener also guards a publish screen with a cached real-name status, read from
 * preferences in initView and re-read whenever an Isreal event arrives on RxBus. Leaving takes two
 * quick back presses, after which the task goes to the background and every activity is finished.
 */
package com.quavilix.consortium.ui;

import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quavilix.base.BaseFragmentAdapter;
import com.quavilix.consortium.bean.rxbus.Isreal;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.dialog.ModifyByAttestationDialog;
import com.quavilix.consortium.helper.ActivityStackManager;
import com.quavilix.consortium.helper.DoubleClickHelper;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.ui.activity.NewReleaseActivity;
import com.quavilix.consortium.ui.activity.RealNameAuthenticationActivity;
import com.quavilix.consortium.ui.home_fragment.NewFragmentA;
import com.quavilix.consortium.ui.home_fragment.NewFragmentB;
import com.quavilix.consortium.ui.home_fragment.NewFragmentC;
import com.quavilix.consortium.ui.home_fragment.NewFragmentD;
import com.quavilix.consortium.widget.NoScrollViewPager;
import com.jwfy.consortium.R;

public class HomeActivity extends MyActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener {

    @BindView(R.id.vp_home_pager)
    NoScrollViewPager vpHomePager;
    @BindView(R.id.bv_home_navigation)
    BottomNavigationView bvHomeNavigation;
    private BaseFragmentAdapter<Fragment> mBaseFragmentAdapter;

    /**
     * 记录实名认证状态
     */
    private int isReal;

    //实名认证对话框
    private ModifyByAttestationDialog.Builder realNameDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // A null tint list makes the navigation icons draw in their own colors instead of the
        // theme tint.
        bvHomeNavigation.setItemIconTintList(null);
        bvHomeNavigation.setOnNavigationItemSelectedListener(this);
        isReal = SharedPreferencesUtils.getIsReal(getBaseContext());
        // Built once and reused; its confirm callback opens the real-name authentication screen.
        realNameDialog = new ModifyByAttestationDialog.Builder(getActivity(), "实名认证", "请实名认证后再来发布消息吧～");
        realNameDialog.setOnSelectTypeListener(new ModifyByAttestationDialog.Builder.OnSelectTypeListener() {
            @Override
            public void onSelectTypeListener() {
                startActivity(RealNameAuthenticationActivity.class);
            }
        });
        // The event object itself is ignored; the handler only re-reads the stored status, so
        // whoever posts the event must save the new status first.
        addDisposable(RxBus.getDefault().toFlowable(Isreal.class).subscribe(isreal -> {
                    isReal = SharedPreferencesUtils.getIsReal(getBaseContext());
                }
        ));

    }

    @Override
    protected void initData() {
        String userType = SharedPreferencesUtils.getUserType(this.getBaseContext());

        mBaseFragmentAdapter = new BaseFragmentAdapter<>(this);
        // Any other user type leaves the adapter empty, and the navigation then has no fragment to
        // switch to.
        if (TextUtils.equals(userType, "1") || TextUtils.equals(userType, "3")) {
            mBaseFragmentAdapter.addFragment(NewFragmentA.newInstance());
            mBaseFragmentAdapter.addFragment(NewFragmentB.newInstance());
            mBaseFragmentAdapter.addFragment(NewFragmentC.newInstance());
            mBaseFragmentAdapter.addFragment(NewFragmentD.newInstance());
        }
        vpHomePager.setAdapter(mBaseFragmentAdapter);
        // The offscreen limit comes from the pager's count, so every added page stays alive
        // instead of being rebuilt on each tab switch.
        vpHomePager.setOffscreenPageLimit(vpHomePager.getCount());
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning true tells BottomNavigationView to show the item as selected; returning false
        // leaves the selection unchanged.
        switch (item.getItemId()) {
            case R.id.menu_home:
                mBaseFragmentAdapter.setCurrentItem(NewFragmentA.class);
                return true;
            case R.id.home_found:
                mBaseFragmentAdapter.setCurrentItem(NewFragmentB.class);
                return true;
            case R.id.home_nav_qzi:
                mBaseFragmentAdapter.setCurrentItem(NewFragmentC.class);
                return true;
            case R.id.home_me:
                mBaseFragmentAdapter.setCurrentItem(NewFragmentD.class);
                return true;
            case R.id.home_nav_message:
                // Status 1 shows the authentication dialog and 2 opens the publish screen; any
                // other value does nothing. The result is still true, so the bar highlights this
                // item while the pager keeps its page.
                if (isReal == 1) {//未实名认证
                    if (realNameDialog != null) realNameDialog.show();
                } else if (isReal == 2) {
                    startActivity(NewReleaseActivity.class);
                }
                return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The first press only shows the exit hint; a second press counted as a double click by
        // the helper leaves the app.
        if (DoubleClickHelper.isOnDoubleClick()) {
            // 将任务移到后台
            moveTaskToBack(false);
            // Finishing all activities waits 300 ms, so it runs after the task has been sent to
            // the background.
            postDelayed(() -> {
                // 销毁掉所有的界面
                ActivityStackManager.getInstance().finishAllActivities();
            }, 300);
        } else {
            toast(R.string.home_exit_hint);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed and cleared so the dialog does not outlive the activity; the null check in the
        // navigation handler then skips it.
        if (realNameDialog != null) {
            realNameDialog.dismiss();
            realNameDialog = null;
        }
    }


}
