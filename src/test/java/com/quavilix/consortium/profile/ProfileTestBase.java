package com.quavilix.consortium.profile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavilix.consortium.AppTestBase;
import com.quavilix.consortium.Requests;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.LoginBean;
import com.quavilix.consortium.bean.net_bean.GetYzmApi;
import com.quavilix.consortium.bean.net_bean.LoginApi;
import com.quavilix.consortium.bean.net_bean.RegisterApi;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** Fresh accounts, typing, tapping dialog rows and handing a picked photo back. */
abstract class ProfileTestBase extends AppTestBase {
    private static final Random RANDOM = new Random();

    /** A new buyer (password 123456, not yet verified), registered straight with the server. */
    static String newAccount() {
        String phone = String.format("136%08d", RANDOM.nextInt(100_000_000));
        Requests.send(new GetYzmApi().setMobile(phone).setType("1"), new Requests.Answer<HttpData<String>>() { });
        Requests.send(new RegisterApi().setCode(server.lastCode(phone)).setMobile(phone).setPassword("123456").setType("3"),
                new Requests.Answer<HttpData<String>>() { });
        return phone;
    }

    /** What the server answers a login with (the user as it stands), or the failure. */
    static Object serverLogin(String phone, String password) {
        return Requests.send(new LoginApi().setLoginType(1).setMobile(phone).setPassword(password),
                new Requests.Answer<HttpData<LoginBean>>() { });
    }

    static LoginBean serverUser(String phone, String password) {
        return ((HttpData<LoginBean>) serverLogin(phone, password)).getData();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks like a user: ButterKnife drops a second click until the main looper has run. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and waits for the screen's toast. */
    static String clickToast(Activity screen, int id) {
        ShadowToast.reset();
        click(screen.findViewById(id));
        waitFor(() -> lastToast() != null);
        return lastToast();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the row of the shown dialog that carries this text. */
    static void tapInDialog(String text) {
        waitFor(() -> dialog() != null && dialog().isShowing() && find(dialog().getWindow().getDecorView(), text) != null);
        View v = find(dialog().getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Grants storage, taps the view, picks "相册选择" and hands a compressed photo back to the screen. */
    static void pickPhoto(Activity screen, int id) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(screen.findViewById(id));
        tapInDialog("相册选择");
        handPhotoBack(screen);
    }
}
