package com.quavilix.consortium;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.http.EasyConfig;
import com.jwfy.consortium.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.ui.activity.NewLoginActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** Starts the replacement server in-process and points the app's server setting at it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("server.host", server.url());
    }

    /** Lets the main looper run what a test's last click posted (ButterKnife re-enables clicks there). */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: answers arrive from OkHttp's threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no request is queued or running, then runs the callbacks their answers posted. */
    public static void answered() {
        waitFor(() -> EasyConfig.getInstance().getClient().dispatcher().runningCallsCount()
                + EasyConfig.getInstance().getClient().dispatcher().queuedCallsCount() == 0);
    }

    /** Runs the steps while the server can't be reached, so their requests fail; then points the app back. */
    public static void offline(Runnable steps) {
        StubServer gone = StubServer.start(0);
        gone.stop();
        System.setProperty("server.host", gone.url());
        try {
            steps.run();
        } finally {
            System.setProperty("server.host", server.url());
        }
    }

    /**
     * While open, the app's server: answers every request with one JSON body (or the set status), and keeps the
     * request bodies. For answers the replacement server doesn't give (null data, more pages than its seed).
     */
    public static final class Fixed implements AutoCloseable {
        public final List<String> bodies = new CopyOnWriteArrayList<>();
        public volatile int status = 200;
        private final HttpServer http;

        public Fixed(String json) throws IOException {
            byte[] answer = json.getBytes(StandardCharsets.UTF_8);
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", exchange -> {
                bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                exchange.sendResponseHeaders(status, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            });
            http.start();
            System.setProperty("server.host", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        }

        /** The page number the last paged request asked for. */
        public int lastPage() {
            int page = 0;
            for (String body : bodies) {
                Matcher m = Pattern.compile("pageNo\\W*(\\d+)").matcher(body);
                if (m.find()) page = Integer.parseInt(m.group(1));
            }
            return page;
        }

        @Override
        public void close() {
            http.stop(0);
            System.setProperty("server.host", server.url());
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The activity the given one started last, built and shown like Android would. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started");
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in a seeded account (password 123456) through the login screen; returns the screen login opened. */
    public static Activity login(String phone) {
        Activity login = start(NewLoginActivity.class);
        // Started activities are recorded app-wide: drop what earlier steps left, so the next one is login's.
        while (shadowOf(login).getNextStartedActivity() != null) {
            continue;
        }
        ((EditText) login.findViewById(R.id.ed_input_number)).setText(phone);
        ((EditText) login.findViewById(R.id.ed_input_psw)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /** Hands one compressed photo back to the screen that opened the picker, as PictureSelector does. */
    public static void handPhotoBack(Activity screen) throws IOException {
        File photo = File.createTempFile("pick", ".png");
        Files.copy(Paths.get("src/main/res/mipmap-xxhdpi/ic_launcher.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setCompressed(true);
        media.setCompressPath(photo.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    /** The subscriptions the app's event bus holds (each toFlowable(...).subscribe adds one). */
    @SuppressWarnings("unchecked")
    public static int busSubscriptions() {
        Object bus = ReflectionHelpers.getField(ReflectionHelpers.getField(RxBus.getDefault(), "mBus"), "actual");
        return ((AtomicReference<Object[]>) ReflectionHelpers.getField(bus, "subscribers")).get().length;
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the shown TextViews under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
