// Stand-in for EasyHttp (com.hjq.http), which is not served here: turns an answer into the listener's type, and a failure into the exception it gets.
package com.hjq.http.config;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {

    /**
     * Called on a background thread with the server's answer and the T of the listener's
     * OnHttpListener&lt;T&gt; (Object when it can't be told). What it returns goes to onSucceed; what it
     * throws goes through {@link #requestFail} to onFail. The response is closed afterwards.
     */
    Object requestSucceed(LifecycleOwner owner, Response response, Type type) throws Exception;

    /** Maps a transport or parse failure to the exception that onFail receives. */
    Exception requestFail(LifecycleOwner owner, Exception e);
}
