package com.quavilix.base.action;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 操作Handler接口
 *
 * <p>任务以实现此接口的对象作为 token 发送，Handler.removeCallbacksAndMessages(实现此接口的类) 只会取消此类通过 HandlerAction.post 传入的任务</p>
 */
public interface HandlerAction {
    /**
     * 主线程 Handler
     */
    Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Overriding this does not redirect post or removeCallbacks. Those always use the shared
     * main-thread HANDLER.
     */
    default Handler getHandler() {
        return HANDLER;
    }

    default boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    default boolean postDelayed(Runnable runnable, long delayMillis) {
        // A negative delay is clamped to 0, so the task is queued to run as soon as possible.
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        // The delay becomes an absolute uptime. For example, an uptime of 10000 plus a delay of
        // 500 gives 10500.
        return postAtTime(runnable, SystemClock.uptimeMillis() + delayMillis);
    }

    /**
     * 在指定时间执行 runnable
     * @param runnable 任务
     * @param uptimeMillis 基于 SystemClock.uptimeMillis() 的执行时间
     * @return 是否成功放入消息队列
     */
    default boolean postAtTime(Runnable runnable, long uptimeMillis) {
        // 发送和这个 Action 相关的消息            ↓
        return HANDLER.postAtTime(runnable, HandlerAction.this, uptimeMillis);
    }

    /**
     * Removes only tasks and messages whose token is this instance. Work posted to HANDLER by
     * other means stays queued.
     */
    default void removeCallbacks() {
        // 移除和这个 Action 相关的消息            ↓
        HANDLER.removeCallbacksAndMessages(HandlerAction.this);
    }
}
