/*
 * Sends and receives image unlock events over LocalBroadcastManager. notifyImgUnlocked broadcasts
 * an image id, and each instance passes the ids it receives to onImgUnlocked, which a subclass can
 * override, between register() and unregister().
 */
package com.minovex.data.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.minovex.nobug.BuglyLogger;

public class PbnImgUnlockObservable {

    private static final String ACTION_IMG_UNLOCK = "action_pbn_img_unlock";
    private final BroadcastReceiver receiver;
    private final Context context;
    private boolean registered;

    /**
     * Any caller with a Context can send. The id is not checked, so a null id reaches
     * onImgUnlocked as null.
     */
    public static void notifyImgUnlocked(Context context, String id) {
        Intent intent = new Intent();
        intent.setAction(ACTION_IMG_UNLOCK);
        intent.putExtra("id", id);
        BuglyLogger.addEvent("notifyColorImgUnlocked " + id);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    public PbnImgUnlockObservable(Context context) {
        this.context = context;
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String id = intent.getStringExtra("id");
                onImgUnlocked(id);
            }
        };
    }

    protected void onImgUnlocked(String id) {

    }

    /**
     * A second call while registered does nothing; if registration throws, the flag stays false
     * and a later call retries.
     */
    public void register() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_IMG_UNLOCK);
        try {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
            registered = true;
        } catch (Exception e) {
        }
    }

    /**
     * Clears the flag first so that register() works again even if unregistering throws.
     */
    public void unregister() {
        registered = false;
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }
}
