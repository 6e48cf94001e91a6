// Stand-in for the Getui push SDK (com.igexin.sdk), a service that can't be had here: the push connection service the app declares; it does nothing here.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
