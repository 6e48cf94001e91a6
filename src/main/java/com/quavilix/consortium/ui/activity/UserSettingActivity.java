/*
 * Settings screen for the signed-in user. initView reads the isReal flag from preferences and the
 * jump_type int, sets the verification label, hides the address row when jump_type is 1, and shows
 * the cache size and app version. onViewClicked opens the matching screens, clears the cache and
 * re-reads its size, or logs out by overwriting the stored session values, starting the login
 * screen and then calling ActivityStackManager.
 */
package com.quavilix.consortium.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.helper.ActivityStackManager;
import com.quavilix.consortium.helper.CacheDataManager;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.widget.SnhSettingBar;
import com.jwfy.consortium.R;

public class UserSettingActivity extends MyActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.user_account)
    SnhSettingBar userAccount;
    @BindView(R.id.user_address)
    SnhSettingBar userAddress;
    @BindView(R.id.tv_user_agreement)
    SnhSettingBar tvUserAgreement;

    @BindView(R.id.user_smrz)
    SnhSettingBar userSmrz; @BindView(R.id.user_clean_caceh)
    SnhSettingBar userCleanCaceh; @BindView(R.id.user_vision)
    SnhSettingBar userVision;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.user_phone)
    SnhSettingBar userPhone;
    /**
     * Read from preferences in initView; 1 shows 未认证 and makes the row open real-name
     * authentication, any other value shows 已认证 and a click only toasts.
     */
    private int isReal = 0;
    /*
      跳转类型
    * */
    private int jumpType = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.user_setting_activity;
    }

    @Override
    protected void initView() {
        tvBack.setText("设置");
        isReal = SharedPreferencesUtils.getIsReal(getBaseContext());
        // Only the value 1 hides the address row; every other value shows it.
        jumpType = getInt("jump_type");
        if (jumpType == 1){
            userAddress.setVisibility(View.GONE);
        }else {
            userAddress.setVisibility(View.VISIBLE);
        }
        if (isReal == 1) {
            userSmrz.setRightText("未认证");
        } else {
            userSmrz.setRightText("已认证");
        }
        userCleanCaceh.setRightText(CacheDataManager.getTotalCacheSize(getBaseContext()));
        userVision.setRightText("版本v" + getAppVersionName());
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.tv_user_agreement, R.id.tv_login,R.id.user_smrz, R.id.iv_back, R.id.tv_back, R.id.user_account, R.id.user_address, R.id.user_clean_caceh,R.id.user_phone, R.id.user_vision})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // Logout overwrites the stored user info, token and type with empty strings and
                // both flags with -1, the same value ShoppingCartActivity's isAttestation holds
                // before it reads preferences.
                SharedPreferencesUtils.setParam(getBaseContext(), "user_info", "");
                SharedPreferencesUtils.setParam(getBaseContext(), "user_token", "");
                SharedPreferencesUtils.setParam(getBaseContext(), "user_type", "");
                SharedPreferencesUtils.setParam(getBaseContext(), "isAttestation", -1);
                SharedPreferencesUtils.setParam(getBaseContext(), "isReal",-1);
                startActivity(NewLoginActivity.class);
                // Called after the login screen has been started, with that screen's class as the
                // argument.
                ActivityStackManager.getInstance().finishAllActivities(NewLoginActivity.class);
                break;
            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;
            case R.id.user_smrz:
                if (isReal == 1) {
                    startActivity(RealNameAuthenticationActivity.class);
                }else {
                    toast("已认证");
                }
                break;
            case R.id.user_account:
                startActivity(ZhAqActivity.class);
                break;
            case R.id.user_address:
                startActivity(UserAddressActivity.class);
                break;
            case R.id.user_clean_caceh:
                CacheDataManager.clearAllCache(getBaseContext());
                // The size is re-read 500 ms later through postDelayed rather than right after
                // clearAllCache, and the label is updated from that later reading.
                postDelayed(() -> {
                    userCleanCaceh.setRightText(CacheDataManager.getTotalCacheSize(getActivity()));
                }, 500);
                break;
            case R.id.tv_user_agreement:
                startActivity(PersonalInformationActivity.class);
                break;
            case R.id.user_phone:
                startActivity(BandingPhoneActivity.class);
                break;
            default:
                break;
        }
    }
    /**

     * 获取本地软件版本号
     */
    public  String getAppVersionName() {
        // Looks up this package's PackageInfo with no flags; any exception is logged and the
        // method returns null.
        String versionName;
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getBaseContext().getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            versionName = null;
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }
}
