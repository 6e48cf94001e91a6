package com.quavilix.consortium.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.quavilix.consortium.AppTestBase;

/** Finding and tapping rows by their text, and checking which screen a tap opened. */
abstract class HomeTestBase extends AppTestBase {

    /** The shown TextView under root with exactly this text, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the text to show under root, then taps the nearest view around it that takes taps. */
    static void tap(View root, String text) {
        waitFor(() -> find(root, text) != null);
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        waitFor(() -> true);
    }

    /**
     * Hands the listener AMap's answer here: an error (12, no location permission) with no coordinates.
     * Under Robolectric the SDK delivers it only to the first client the process starts, so each screen gets it here.
     */
    static void located(AMapLocationListener listener) {
        AMapLocation answer = new AMapLocation("");
        answer.setErrorCode(12);
        listener.onLocationChanged(answer);
        waitFor(() -> true);
    }

    /** Hands the listener a fix at these coordinates, with no address (so the client keeps running). */
    static void locatedAt(AMapLocationListener listener, double latitude, double longitude) {
        AMapLocation answer = new AMapLocation("");
        answer.setLatitude(latitude);
        answer.setLongitude(longitude);
        listener.onLocationChanged(answer);
        waitFor(() -> true);
    }

    /** The intent the activity started last; fails unless it is for the given screen. */
    static Intent opened(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }
}
