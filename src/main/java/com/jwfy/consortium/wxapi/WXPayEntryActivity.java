/*
 * Receives WeChat Pay results. onCreate builds the SDK handle, and every intent delivered to the
 * screen, the first one or a later one, is passed to handleIntent, which calls back onResp. Only
 * responses of the pay type reach the listener manager, and the screen closes after any response.
 * onReq ignores requests.
 */
package com.jwfy.consortium.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quavilix.consortium.helper.WxPayStateListenerManger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：微信按 <applicationId>.wxapi.WXPayEntryActivity 回调支付结果，
 * 这里只把结果码（0 成功，-1 失败，-2 取消）交给 WxPayStateListenerManger，然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /** The WeChat app id the payment screens register with. */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // api is set here, and onNewIntent uses it. This works because onCreate runs before any
        // later delivery.
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() on the latest delivery and not the one that started the
        // screen.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode is passed on unchanged.
            WxPayStateListenerManger.getInstance().notifyPayState(resp.errCode);
        }
        // finish runs for every response type, not only pay responses, so the screen never stays
        // open.
        finish();
    }
}
