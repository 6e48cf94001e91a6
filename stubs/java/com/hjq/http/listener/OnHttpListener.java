// Stand-in for EasyHttp (com.hjq.http), which is not served here: the callbacks of one request, run on the main thread.
package com.hjq.http.listener;

import okhttp3.Call;

public interface OnHttpListener<T> {

    /** Before the request is sent. (Takes the call, so an Activity can implement this without clashing with Activity.onStart().) */
    default void onStart(Call call) {}

    void onSucceed(T result);

    void onFail(Exception e);

    /** After onSucceed or onFail. */
    default void onEnd(Call call) {}
}
