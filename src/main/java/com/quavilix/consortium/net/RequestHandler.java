/*
 * Plugs into the HTTP library as its request handler. requestSucceed turns a response into an
 * object of the listener's type, or throws a ResultException with a fixed Chinese message.
 * requestFail maps any exception to such a ResultException by type. A ResultException, whether
 * thrown here or passed to requestFail, is returned as is, so its message is kept. All parsing
 * goes through one Gson whose lenient adapters are registered for both boxed and primitive types.
 */
package com.quavilix.consortium.net;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.hjq.http.config.IRequestHandler;
import com.quavilix.consortium.adapter.netadapter.BooleanTypeAdapter;
import com.quavilix.consortium.adapter.netadapter.DoubleTypeAdapter;
import com.quavilix.consortium.adapter.netadapter.FloatTypeAdapter;
import com.quavilix.consortium.adapter.netadapter.IntegerTypeAdapter;
import com.quavilix.consortium.adapter.netadapter.ListTypeAdapter;
import com.quavilix.consortium.adapter.netadapter.LongTypeAdapter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求结果处理：把服务器的回答解析成监听的类型，把失败变成可读的提示
 *
 * <p>业务失败（code 不是 1000000）不算异常，由调用方在 onSucceed 里判断 getCode()/getMessage()</p>
 */
public final class RequestHandler implements IRequestHandler {

    /** Lenient numbers and booleans ("" or garbage read as 0/false), and lists from arrays only. */
    private final Gson mGson = new GsonBuilder()
            .registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
            .registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
            .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
            .registerTypeAdapter(int.class, new IntegerTypeAdapter())
            .registerTypeAdapter(Long.class, new LongTypeAdapter())
            .registerTypeAdapter(long.class, new LongTypeAdapter())
            .registerTypeAdapter(Float.class, new FloatTypeAdapter())
            .registerTypeAdapter(float.class, new FloatTypeAdapter())
            .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
            .registerTypeAdapter(double.class, new DoubleTypeAdapter())
            .registerTypeHierarchyAdapter(List.class, new ListTypeAdapter())
            .create();

    /** The application is not needed: the messages are fixed text. */
    public RequestHandler(Application application) {
    }

    @Override
    public Object requestSucceed(LifecycleOwner owner, Response response, Type type) throws Exception {
        // Any status outside 200–299 fails before the body is read, with the code in the message;
        // a 500 gives "服务器响应异常（500）".
        if (!response.isSuccessful()) {
            throw new ResultException("服务器响应异常（" + response.code() + "）", null);
        }
        ResponseBody body = response.body();
        // string() reads the whole body and can be used only once per response; a missing body
        // counts as empty text, so both end at the same exception.
        String text = body == null ? "" : body.string();
        if (text.isEmpty()) {
            throw new ResultException("服务器响应异常", null);
        }
        Object result;
        try {
            // type is the listener's generic type, so the same text becomes a bean or a list
            // depending on the caller.
            result = mGson.fromJson(text, type);
        } catch (RuntimeException e) {
            // JsonParseException, and the ClassCastException/IllegalArgumentException the lenient
            // adapters can cause, are all a body that doesn't fit the listener's type.
            throw new ResultException("数据解析异常", e);
        }
        // A body of "null" parses to null, which would otherwise reach the listener as the result.
        if (result == null) {
            throw new ResultException("数据解析异常", null);
        }
        return result;
    }

    @Override
    public Exception requestFail(LifecycleOwner owner, Exception e) {
        // Already carries a readable message, so it is not wrapped again.
        if (e instanceof ResultException) {
            return e;
        }
        // Checked before IOException because SocketTimeoutException is a subclass of it; in the
        // other order every timeout would get the network message.
        if (e instanceof SocketTimeoutException) {
            return new ResultException("服务器请求超时，请稍后再试", e);
        }
        if (e instanceof IOException) {
            return new ResultException("网络连接失败，请检查网络", e);
        }
        // JsonParseException is a RuntimeException rather than an IOException, so it needs its own
        // branch before the generic fallback.
        if (e instanceof JsonParseException) {
            return new ResultException("数据解析异常", e);
        }
        return new ResultException("请求出错，请稍后再试", e);
    }

    /**
     * 带可读提示的请求异常
     */
    private static final class ResultException extends Exception {
        /**
         * The original exception stays reachable through getCause() while the message is the
         * readable text.
         */
        ResultException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
