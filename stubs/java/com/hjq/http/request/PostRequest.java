// Stand-in for EasyHttp (com.hjq.http), which is not served here: one POST request: the api's fields as the body, sent over OkHttp, the answer handed to the configured handler.
package com.hjq.http.request;

import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyUtils;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class PostRequest {

    private static final String TAG = "EasyHttp";

    private final LifecycleOwner mOwner;
    private IRequestApi mApi;

    public PostRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public PostRequest api(IRequestApi api) {
        mApi = api;
        return this;
    }

    /** Sends the request in the background; the listener's callbacks run on the main thread. */
    @SuppressWarnings("unchecked")
    public void request(OnHttpListener<?> listener) {
        final OnHttpListener<Object> callback = (OnHttpListener<Object>) listener;
        final EasyConfig config = EasyConfig.getInstance();
        final Type type = listenerType(listener.getClass());

        final Request request;
        try {
            request = buildRequest(config);
        } catch (Exception e) {
            deliverFail(config, callback, null, e);
            return;
        }

        Call call = config.getClient().newCall(request);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (isAlive()) {
                callback.onStart(call);
            }
        } else {
            EasyUtils.runOnUiThread(() -> {
                if (isAlive()) {
                    callback.onStart(call);
                }
            });
        }
        // The call keeps running after the owner is destroyed, because this stub only drops the
        // callbacks; EasyHttp binds the request to the owner's lifecycle and cancels it on
        // destroy.
        call.enqueue(new Callback() {

            private int mRetries;

            @Override
            public void onFailure(Call failed, IOException e) {
                if (mRetries < config.getRetryCount() && !failed.isCanceled()) {
                    mRetries++;
                    if (config.isLogEnabled()) {
                        Log.w(TAG, "retry " + mRetries + " of " + request.url() + ": " + e);
                    }
                    // Each retry is enqueued at once with no pause between attempts, whereas
                    // EasyHttp waits a configured retry time before each new attempt.
                    config.getClient().newCall(request).enqueue(this);
                    return;
                }
                deliverFail(config, callback, failed, e);
            }

            @Override
            public void onResponse(Call done, Response response) {
                if (config.isLogEnabled()) {
                    Log.i(TAG, response.code() + " " + request.url());
                }
                final Object result;
                try {
                    result = config.getHandler().requestSucceed(mOwner, response, type);
                } catch (Exception e) {
                    deliverFail(config, callback, done, e);
                    return;
                } finally {
                    response.close();
                }
                EasyUtils.runOnUiThread(() -> {
                    if (!isAlive()) {
                        return;
                    }
                    callback.onSucceed(result);
                    callback.onEnd(done);
                });
            }
        });
    }

    private void deliverFail(EasyConfig config, OnHttpListener<Object> callback, Call call, Exception e) {
        if (config.isLogEnabled()) {
            Log.w(TAG, "failed: " + (mApi == null ? null : mApi.getApi()), e);
        }
        final Exception failure = config.getHandler().requestFail(mOwner, e);
        EasyUtils.runOnUiThread(() -> {
            if (!isAlive()) {
                return;
            }
            callback.onFail(failure);
            callback.onEnd(call);
        });
    }

    /** Callbacks are skipped only once the owner is destroyed (popups that stay INITIALIZED still get them). */
    private boolean isAlive() {
        return mOwner == null || mOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    private Request buildRequest(EasyConfig config) throws IllegalAccessException {
        String host = config.getServer().getHost();
        String path = mApi.getApi();
        String url;
        if (host.endsWith("/") && path.startsWith("/")) {
            url = host + path.substring(1);
        } else if (!host.endsWith("/") && !path.startsWith("/") && !path.isEmpty()) {
            url = host + "/" + path;
        } else {
            url = host + path;
        }

        Map<String, Object> fields = fields(mApi);
        RequestBody body;
        String logBody;
        if (mApi instanceof IRequestType && ((IRequestType) mApi).getType() == BodyType.JSON) {
            String json = new Gson().toJson(mApi);
            body = RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
            logBody = json;
        } else if (hasFiles(fields)) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    addFile(multipart, entry.getKey(), (File) value);
                } else if (value instanceof Collection) {
                    for (Object item : (Collection<?>) value) {
                        if (item instanceof File) {
                            addFile(multipart, entry.getKey(), (File) item);
                        } else if (item != null) {
                            multipart.addFormDataPart(entry.getKey(), String.valueOf(item));
                        }
                    }
                } else {
                    multipart.addFormDataPart(entry.getKey(), String.valueOf(value));
                }
            }
            body = multipart.build();
            logBody = "multipart " + fields;
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            body = form.build();
            logBody = fields.toString();
        }

        Request.Builder builder = new Request.Builder().url(url).post(body);
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (config.isLogEnabled()) {
            Log.i(TAG, "POST " + url + " " + logBody);
        }
        return builder.build();
    }

    private static void addFile(MultipartBody.Builder multipart, String name, File file) {
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        MediaType type = MediaType.parse(mime == null ? "application/octet-stream" : mime);
        multipart.addFormDataPart(name, file.getName(), RequestBody.create(file, type));
    }

    private static boolean hasFiles(Map<String, Object> fields) {
        for (Object value : fields.values()) {
            if (value instanceof File) {
                return true;
            }
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) {
                    if (item instanceof File) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The api's non-null instance fields (private ones and those of superclasses too), by name. */
    private static Map<String, Object> fields(Object api) throws IllegalAccessException {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // No field annotations are read here, so every instance field that is neither
                // static nor transient is sent under its own name; EasyHttp also skips fields
                // marked @HttpIgnore and renames fields marked @HttpRename.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || fields.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(api);
                if (value != null) {
                    fields.put(field.getName(), value);
                }
            }
        }
        return fields;
    }

    /** The T of OnHttpListener&lt;T&gt; as the listener's class (or a superclass) declares it; Object if none is given. */
    private static Type listenerType(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) superType;
                if (OnHttpListener.class.isAssignableFrom((Class<?>) p.getRawType())
                        && p.getActualTypeArguments().length == 1
                        && !(p.getActualTypeArguments()[0] instanceof java.lang.reflect.TypeVariable)) {
                    return p.getActualTypeArguments()[0];
                }
            }
            for (Type face : c.getGenericInterfaces()) {
                if (face instanceof ParameterizedType
                        && ((ParameterizedType) face).getRawType() == OnHttpListener.class) {
                    Type arg = ((ParameterizedType) face).getActualTypeArguments()[0];
                    if (!(arg instanceof java.lang.reflect.TypeVariable)) {
                        return arg;
                    }
                }
            }
        }
        return Object.class;
    }
}
