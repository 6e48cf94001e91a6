package com.quavilix.consortium.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.quavilix.consortium.AppTestBase;
import com.quavilix.consortium.Requests;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.net_bean.GetYzmApi;
import com.quavilix.consortium.bean.net_bean.RegisterApi;
import com.quavilix.consortium.helper.SharedPreferencesUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** Fresh phone numbers and the form steps the account tests share. */
abstract class AccountTestBase extends AppTestBase {
    private static final Random RANDOM = new Random();

    static String freshPhone() {
        return String.format("137%08d", RANDOM.nextInt(100_000_000));
    }

    /** A new buyer account (password 123456), registered straight with the server. */
    static String newAccount() {
        String phone = freshPhone();
        Requests.send(new GetYzmApi().setMobile(phone).setType("1"), new Requests.Answer<HttpData<String>>() { });
        Requests.send(new RegisterApi().setCode(server.lastCode(phone)).setMobile(phone).setPassword("123456").setType("3"),
                new Requests.Answer<HttpData<String>>() { });
        return phone;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks like a user: after the main looper ran, as ButterKnife drops a click that follows another at once. */
    static void click(Activity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(id).performClick();
    }

    /** Clicks the view and waits until the screen shows that toast. */
    static void clickFor(Activity screen, int id, String toast) {
        ShadowToast.reset();
        click(screen, id);
        waitFor(() -> toast.equals(lastToast()));
    }

    /** Types the phone, asks the screen for a code and returns the code the server issued. */
    static String askCode(Activity screen, int phoneId, int buttonId, String phone) {
        type(screen, phoneId, phone);
        clickFor(screen, buttonId, "验证码已发送,请注意查收");
        return server.lastCode(phone);
    }

    /** Clicks the submit view and returns the screen it opened. */
    static Activity submit(Activity screen, int id) {
        click(screen, id);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return next(screen);
    }

    static Object pref(String key, Object fallback) {
        return SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), key, fallback);
    }
}
