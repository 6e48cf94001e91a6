// Stand-in for the Getui push SDK (com.igexin.sdk), a service that can't be had here: starts the app's declared push services and hands its intent service the registration callbacks (with a client id made on the device).
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Process;
import android.util.Log;

import java.util.UUID;

public final class PushManager {

    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {}

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Finds the services in the app's manifest that extend PushService and GTIntentService and
     * starts them; the intent service then gets onReceiveServicePid and onReceiveClientId.
     */
    public void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ServiceInfo[] services;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
            services = info.services;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "package not found", e);
            return;
        }
        if (services == null) {
            return;
        }
        for (ServiceInfo service : services) {
            Class<?> clazz;
            try {
                clazz = Class.forName(service.name, false, app.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            Intent intent = new Intent().setClassName(app, service.name);
            if (PushService.class.isAssignableFrom(clazz)) {
                start(app, intent);
            } else if (GTIntentService.class.isAssignableFrom(clazz)) {
                intent.setAction(GTIntentService.ACTION_REGISTERED)
                        .putExtra(GTIntentService.EXTRA_PID, Process.myPid())
                        .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId(app));
                start(app, intent);
            }
        }
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException | SecurityException e) {
            // Background start limits (the app was not started into the foreground).
            Log.w(TAG, "could not start " + intent.getComponent(), e);
        }
    }

    /** A random id made once per install and kept in the app's preferences. */
    private static String clientId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        String id = prefs.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("client_id", id).apply();
        }
        return id;
    }
}
