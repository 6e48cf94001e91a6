/*
 * A single shared relay holds at most one pay-result listener and forwards each state given to
 * notifyPayState to it. The state is dropped when no listener is set.
 */
package com.quavilix.consortium.helper;

/**
 * 微信支付结果的转发：WXPayEntryActivity 收到结果码后交给这里，再交给下单/订单页面设置的监听
 *
 * <p>结果码：0 成功，-1 失败，-2 取消。只有一个监听，后设置的替换先设置的</p>
 */
public final class WxPayStateListenerManger {

    private static final WxPayStateListenerManger INSTANCE = new WxPayStateListenerManger();

    /**
     * Held by the static instance until replaced; setting null stops delivery.
     */
    private OnWxPayStateListener mListener;

    private WxPayStateListenerManger() {
    }

    public static WxPayStateListenerManger getInstance() {
        return INSTANCE;
    }

    public void setPayStateListener(OnWxPayStateListener listener) {
        mListener = listener;
    }

    /**
     * 把微信返回的结果码交给当前监听
     */
    public void notifyPayState(int state) {
        if (mListener != null) {
            mListener.onPayState(state);
        }
    }

    public interface OnWxPayStateListener {
        void onPayState(int state);
    }
}
