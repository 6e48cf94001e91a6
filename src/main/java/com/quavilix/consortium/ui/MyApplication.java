/*
 * Application entry point that keeps a static reference to itself and a main-thread Handler, then
 * runs initSDK to set up global services. initSDK starts push (PushManager), Bugly and the Umeng
 * client, toast logging, title bar and refresh-layout defaults, and the activity stack. It then
 * configures EasyHttp with a debug-dependent server, a request handler, retries and common
 * headers. attachBaseContext installs MultiDex before onCreate runs.
 */
package com.quavilix.consortium.ui;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.hjq.bar.TitleBar;
import com.hjq.bar.style.TitleBarLightStyle;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastInterceptor;
import com.hjq.toast.ToastUtils;
import com.igexin.sdk.PushManager;
import com.quavilix.base.R;
import com.quavilix.consortium.helper.ActivityStackManager;
import com.quavilix.consortium.helper.AppConfig;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.net.RequestHandler;
import com.quavilix.consortium.server.ReleaseServer;
import com.quavilix.consortium.server.TestServer;
import com.quavilix.consortium.umeng.UmengClient;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.tencent.bugly.Bugly;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class MyApplication extends Application {
    /**
     * Created in onCreate on the main thread, so runnables given to postDelay run on the main
     * looper.
     */
    private Handler mHandler;
    /**
     * Assigned in onCreate; getApp and getInstance both return it, and both return null before
     * that point.
     */
    private static MyApplication app;

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler();
        // Must be set before initSDK, because initSDK reads the instance through getApp for push,
        // Bugly, the request handler and the token.
        app = this;
        initSDK(this);
    }

    public static MyApplication getApp() {
        return app;
    }





    /**
     * Static, yet it mixes the passed Application with getApp(), so it only works once onCreate
     * has stored the instance.
     */
    public static void initSDK(Application app) {
        /**
         *  初始化 个推
         */
        PushManager.getInstance().initialize(getApp());
        /**
         * bugly
         */
        Bugly.init(getApp(), "YOUR_BUGLY_APP_ID", false);
        /**
         * 友盟
         */
        UmengClient.init(app);


        ToastUtils.init(app);
        ToastUtils.setToastInterceptor(new ToastInterceptor() {
            @Override
            public boolean intercept(Toast toast, CharSequence text) {
                // The base interceptor decides whether the toast is blocked; this override keeps
                // that decision and only adds logging, as an error for blocked empty toasts and at
                // info level with the text otherwise.
                boolean intercept = super.intercept(toast, text);
                if (intercept) {
                    Log.e("Toast", "空 Toast");
                } else {
                    Log.i("Toast", text.toString());
                }
                return intercept;
            }
        });
        // Global title bar style: a white background and a black back icon from the app's
        // resources.
        TitleBar.initStyle(new TitleBarLightStyle(app) {

            @Override
            public Drawable getBackground() {
                return new ColorDrawable(getColor(R.color.white));
            }

            @Override
            public Drawable getBackIcon() {
                return getDrawable(com.jwfy.consortium.R.drawable.ic_back_black);
            }
        });
        // Default refresh header hides its last-updated time; the default footer draws its icon at
        // size 20.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) ->
                new ClassicsHeader(context).setEnableLastTime(false));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) ->
                new ClassicsFooter(context).setDrawableSize(20));
        ActivityStackManager.getInstance().init(app);
        // Typed as ReleaseServer, so TestServer is a subtype chosen only in debug builds.
        final ReleaseServer server;
        if (AppConfig.isDebug()) {
            server = new TestServer();
        } else {
            server = new ReleaseServer();
        }
        final OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient().newBuilder();
        // 300000 ms gives a read timeout of five minutes.
        okHttpClientBuilder.readTimeout(300000L, TimeUnit.MILLISECONDS);
        // The token header holds the value read from preferences at this moment, and failed
        // requests are retried up to 3 times.
        EasyConfig.with(okHttpClientBuilder.build())
                .setLogEnabled(AppConfig.isDebug())
                .setServer(server)
                .setHandler(new RequestHandler(getApp()))
                .setRetryCount(3)
                .addHeader("Content-Type", "application/json")
                .addHeader("token",SharedPreferencesUtils.getToken(getApp()))
                .into();
    }


    /**
     * Throws NullPointerException if called before onCreate has set the instance and handler.
     */
    public static void postDelay(Runnable r, long time) {
        getInstance().mHandler.postDelayed(r, time);
    }

    /**
     * 获取 Application 对象
     */
    public static MyApplication getInstance() {
        return app;
    }











    @Override
    protected void attachBaseContext(Context base) {
        // Application.attachBaseContext runs before onCreate, so secondary dex files are loaded
        // before any SDK initialization touches their classes.
        super.attachBaseContext(base);
        //使用 multi dex 技术
        MultiDex.install(this);
    }
}
