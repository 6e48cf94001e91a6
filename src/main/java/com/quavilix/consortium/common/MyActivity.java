/*
 * Base of the app's activities: onCreate inflates getLayoutId(), binds views with ButterKnife,
 * applies the status bar config and then calls initView() and initData(), so subclasses can use
 * bound views in both. It also keeps a counted loading dialog shared by showDialog() and
 * hideDialog(), which MyFragment reaches through its host. It also keeps a set of subscriptions
 * and default toast handlers for HTTP results. onDestroy cancels the subscriptions, closes the
 * dialog and drops pending callbacks before the platform teardown.
 */
package com.quavilix.consortium.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.quavilix.base.BaseDialog;
import com.quavilix.base.action.BundleAction;
import com.quavilix.base.action.ContextAction;
import com.quavilix.base.action.HandlerAction;
import com.quavilix.consortium.bean.HttpData;
import com.jwfy.consortium.R;

import butterknife.ButterKnife;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 项目中的 Activity 基类：getLayoutId() → setContentView → ButterKnife → initView() → initData()
 */
public abstract class MyActivity extends AppCompatActivity
        implements BundleAction, HandlerAction, ContextAction, OnHttpListener<Object> {

    /**
     * 加载对话框，和它被 showDialog 的次数
     */
    private BaseDialog mLoadingDialog;
    /**
     * Open showDialog() calls not yet matched by hideDialog(); the dialog stays up while this is
     * above 0. Example: two shows then one hide leave 1, and the dialog stays open.
     */
    private int mDialogTotal;

    /**
     * 总线订阅，onDestroy 时取消
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before ButterKnife.bind, and binding must come before initView() reads
        // the bound fields.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        createStatusBarConfig().init();
        initView();
        initData();
    }

    /**
     * 状态栏沉浸配置，onCreate 中对它调用 init()
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this);
    }

    /**
     * 是否允许侧滑返回（预留的开关）
     */
    public boolean isSwipeEnable() {
        return true;
    }

    public MyActivity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void toast(@StringRes int id) {
        toast(getString(id));
    }

    public void showDialog() {
        showDialog("加载中...");
    }

    /**
     * Each call must be matched by a hideDialog(); the dialog closes when the last one arrives.
     */
    public void showDialog(String message) {
        // Counted before the finishing check, so a hideDialog() that follows still balances the
        // count even though nothing was shown.
        mDialogTotal++;
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            // Built once and reused; later calls only change the message text.
            mLoadingDialog = new BaseDialog(this);
            mLoadingDialog.setContentView(R.layout.dialog_loading);
            mLoadingDialog.setCancelable(false);
        }
        ((TextView) mLoadingDialog.findViewById(R.id.tv_loading_message)).setText(message);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Safe without a matching showDialog(): the count never drops below 0.
     */
    public void hideDialog() {
        if (mDialogTotal > 0) {
            mDialogTotal--;
        }
        if (mDialogTotal == 0 && mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void hideSoftKeyboard() {
        // Nothing happens when no view has focus, since the window token comes from the focused
        // view.
        View view = getCurrentFocus();
        InputMethodManager manager = getSystemService(InputMethodManager.class);
        if (view != null && manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Fallbacks for {@code new HttpCallback<>(this)}: the callers override both, so these only toast.
     */
    @Override
    public void onSucceed(Object result) {
        // Only HttpData results carry a message to show; other result types are ignored.
        if (result instanceof HttpData) {
            toast(((HttpData<?>) result).getMessage());
        }
    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    /**
     * 保留一个总线订阅，直到这个 Activity 销毁
     */
    protected void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // clear() cancels every subscription added by addDisposable, so none fires into a
        // destroyed activity.
        mDisposables.clear();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        removeCallbacks();
        super.onDestroy();
    }
}
