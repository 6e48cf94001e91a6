package com.quavilix.consortium;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;

import java.util.concurrent.atomic.AtomicReference;

/** Sends one request through the app's EasyHttp set-up and waits for its answer on the main thread. */
public final class Requests {

    /** An owner whose lifecycle stays INITIALIZED, like the app's popups. */
    public static final LifecycleOwner OWNER = new LifecycleOwner() {
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    };

    /** A listener typed like the callers' anonymous ones; the answer, or the failure, lands in it. */
    public abstract static class Answer<T> implements OnHttpListener<T> {
        public final AtomicReference<Object> result = new AtomicReference<>();

        @Override
        public void onSucceed(T data) {
            result.set(data);
        }

        @Override
        public void onFail(Exception e) {
            result.set(e);
        }
    }

    public static <T> Object send(IRequestApi api, Answer<T> answer) {
        EasyHttp.post(OWNER).api(api).request(answer);
        AppTestBase.waitFor(() -> answer.result.get() != null);
        return answer.result.get();
    }
}
