package com.quavilix.base.action;

import android.view.View;

import androidx.annotation.IdRes;

/**
 * 使用：
 * @Override
 * protected void initEvent() {
 *     //标记过点击事件的view,这里才会触发
 *     setOnClickListener(R.id.tv_test);
 * }
 *
 * @Override
 * public void onClick(View v) {
 *     int id = v.getId();
 *     if (id == R.id.tv_test) {
 *         Toast.makeText(this, "点击了", Toast.LENGTH_SHORT).show();
 *     }
 * }
 * onClick中可以判断点击事件，每个点击事件做自己的处理
 */
public interface ClickAction extends View.OnClickListener {

    /**
     * The result is used without a null check. Every id passed to setOnClickListener must exist in
     * the current layout.
     */
    @SuppressWarnings("unchecked")
    <V extends View> V findViewById(int id);

    /**
     * Empty by default, so implementers override only when they registered ids.
     */
    default void onClick(View view) {
    }

    /**
     * 通过View的ID查找并设置点击监听器
     */
    default void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            // All ids share this one listener, so onClick must branch on the view id.
            findViewById(id).setOnClickListener(this);
        }
    }
}
