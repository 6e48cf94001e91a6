// Plain stand-in for the U-Share sign-in service, which is not served here and can't be reached.
// login() asks the served WeChat SDK for an auth (SendAuth.Req). Where WeChat can't take the request
// (no WeChat app here, so the SDK refuses it), the stand-in answers onSucceed with a local identity:
// the nickname "微信用户", no sex or avatar, and an openid made once per device ("local-" + a UUID,
// stored under the preference key "local_openid"), so the app's own job (WeixincallbackApi, then
// BandWxActivity for a new openid) runs against the replacement server. No WeChat account is involved.
// Where WeChat does take the request, its answer would go to a WXEntryActivity this app lacks, so the
// stand-in reports onError.
package com.quavilix.consortium.umeng;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 第三方登录
 */
public final class UmengClient {

    /** The WeChat app id the payment screens register with. */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * 初始化；替身无需初始化
     */
    public static void init(Application application) {
    }

    /**
     * 第三方登录，结果交给 listener
     */
    public static void login(Activity activity, Platform platform, UmengLogin.OnLoginListener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
        api.registerApp(WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        if (api.sendReq(req)) {
            listener.onError(platform, new IllegalStateException("微信登录结果无法接收"));
            return;
        }
        String openid = (String) SharedPreferencesUtils.getParam(activity, "local_openid", "");
        if (TextUtils.isEmpty(openid)) {
            openid = "local-" + UUID.randomUUID();
            SharedPreferencesUtils.setParam(activity, "local_openid", openid);
        }
        listener.onSucceed(platform, new UmengLogin.LoginData("微信用户", "", "", openid));
    }
}
