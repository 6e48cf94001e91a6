/*
 * Checks the application's start-up. Both push services must have been started, and a login
 * through the configured client must return a token. An address request without that token is
 * refused with 401. After the token is stored and onCreate is run again, the same request returns
 * the success code.
 */
package com.quavilix.consortium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.LoginBean;
import com.quavilix.consortium.bean.net_bean.LoginApi;
import com.quavilix.consortium.bean.net_bean.QueryAddressApi;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.push.MyIntentService;
import com.quavilix.consortium.push.MyPushService;
import com.quavilix.consortium.ui.MyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

public class StartupTest extends AppTestBase {

    @Test
    public void startUpConfiguresRequestsWithTheStoredToken() {
        Application app = RuntimeEnvironment.getApplication();
        // The app's start-up ran: push services started, and requests reach the configured server.
        Set<String> started = new HashSet<>();
        // Drains every recorded started-service intent; order does not matter, so the class names
        // go into a set.
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            started.add(intent.getComponent().getClassName());
        }
        assertTrue(started.contains(MyPushService.class.getName()) && started.contains(MyIntentService.class.getName()));
        Object login = Requests.send(new LoginApi().setLoginType(1).setMobile("13800000001").setPassword("123456"),
                new Requests.Answer<HttpData<LoginBean>>() {});
        String token = ((HttpData<LoginBean>) login).getData().getTokenId();
        assertNotNull(token);

        // Without a token, the address list is refused; a token stored before start goes on every request.
        Object refused = Requests.send(new QueryAddressApi(), new Requests.Answer<HttpData<Object>>() {});
        // At this point no token has been stored, so the stub server refuses the request.
        assertEquals(401, ((HttpData<?>) refused).getCode());
        SharedPreferencesUtils.setParam(app, "user_token", token);
        // Start-up runs again so it reads the user_token just stored; the comment above says only
        // a token stored before start goes on requests.
        app.onCreate();
        Object answer = Requests.send(new QueryAddressApi(), new Requests.Answer<HttpData<Object>>() {});
        assertEquals(1000000, ((HttpData<?>) answer).getCode());
        // After the second onCreate, MyApplication.getApp still returns this same application.
        assertEquals(app, MyApplication.getApp());
    }
}
