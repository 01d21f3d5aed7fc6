/*
 * Android service whose only work is to start the debug HTTP server when it is started and to log
 * the URL where the server can be reached.
 */
package com.minovex.debug.httpserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class MyService extends Service {
    private static final String LOG_TAG = "httpService";

    public MyService() {
    }

    @Override
    public void onCreate() {
        Log.i(LOG_TAG, "service onCreate...");
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated start commands reuse a running server. Binding is not supported, since onBind
        // returns null.
        String url = ContentStore.getInstance(this).getServerUrl();
        Log.i(LOG_TAG, "service start successful..." + url);
        return super.onStartCommand(intent, flags, startId);
    }
}
