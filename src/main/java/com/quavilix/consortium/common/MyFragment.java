/*
 * Base of the app's fragments: onCreateView inflates getLayoutId() and binds it with ButterKnife,
 * then onViewCreated calls initView() and initData() each time a view is built. Subscriptions
 * added meanwhile are cleared in onDestroyView, so a rebuilt view subscribes afresh. The loading
 * dialog and finish() go through the host activity. The status bar is set up on every resume, and
 * only when a subclass enables it.
 */
package com.quavilix.consortium.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;

import butterknife.ButterKnife;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 项目中的 Fragment 基类：getLayoutId() 的视图由 ButterKnife 绑定，然后 initView()、initData()
 */
public abstract class MyFragment<A extends MyActivity> extends Fragment {

    private ImmersionBar mStatusBarConfig;

    /**
     * 总线订阅（在 initView/initData 中建立），视图销毁时取消
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false: the fragment manager adds the returned view to the container
        // itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Runs each time the view is built.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    /**
     * 保留一个总线订阅，直到这个视图销毁（视图重建时 initView/initData 再订阅）
     */
    protected void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        // clear() rather than dispose(): the container stays usable, so subscriptions added for
        // the next view are kept and not disposed at once.
        mDisposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not once, so the bar is set again whenever the fragment returns to
        // the front.
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
    }

    /**
     * 是否由这个 Fragment 设置状态栏（显示时初始化 getStatusBarConfig()）
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    protected ImmersionBar getStatusBarConfig() {
        // Created once per fragment and reused on later resumes.
        if (mStatusBarConfig == null) {
            mStatusBarConfig = ImmersionBar.with(this);
        }
        return mStatusBarConfig;
    }

    /**
     * The host activity. The type argument is not checked, only the MyActivity bound.
     */
    @SuppressWarnings("unchecked")
    public A getAttachActivity() {
        return (A) getActivity();
    }

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void showDialog() {
        // Shares the host's counted dialog, so each showDialog() here needs a hideDialog(); with
        // no host, or one that is not a MyActivity, both calls do nothing.
        if (getActivity() instanceof MyActivity) {
            ((MyActivity) getActivity()).showDialog();
        }
    }

    public void hideDialog() {
        if (getActivity() instanceof MyActivity) {
            ((MyActivity) getActivity()).hideDialog();
        }
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    public void finish() {
        // getActivity() is null once detached; then nothing happens.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
