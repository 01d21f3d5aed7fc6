/*
 * Carries image change and image save events over LocalBroadcastManager on one shared action. The
 * static notify methods build and send an intent from any Context. A subclass overrides the empty
 * on... hooks it needs, then calls register() to start receiving and unregister() to stop. The
 * inner receiver picks which hook to call from the extras, so senders and receiver must agree on
 * the keys "id", "mode", "quotes", "themeId" and "data".
 */
package com.minovex.data.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.nobug.BuglyLogger;

public abstract class ColorImgObservable {

    /**
     * Sent as the "mode" extra; a broadcast with no mode is read by the receiver as 0, which is
     * MODE_NORMAL.
     */
    public final static int MODE_NORMAL = 0;
    public final static int MODE_WORK = 1;
    public final static int MODE_COLORED = 2;
    public final static int MODE_UNKNOWN = 3;

    private static final String ACTION_IMG_CHANGE = "action_color_by_number_img_change";
    private BroadcastReceiver receiver;
    private Context context;
    /**
     * Set only after registration succeeds; it stops register() from adding the same receiver
     * twice.
     */
    private boolean registered;

    public static void notifyImgChanged(Context context, String id, int mode, String quotes) {
        Intent intent = new Intent();
        intent.setAction(ACTION_IMG_CHANGE);
        intent.putExtra("id", id);
        intent.putExtra("mode", mode);
        intent.putExtra("quotes", quotes);
        BuglyLogger.addEvent("notifyColorImgChange " + id + " mode=" + mode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void notifyImgChanged(Context context, String id, int mode) {
        notifyImgChanged(context, id, mode, null);
    }

    /**
     * No mode is put here; the non-null "data" parcelable alone sends the receiver down the save
     * branch.
     */
    public static void notifyImgSaved(Context context, String id, String themeId, MyWorkEntity entity) {
        Intent intent = new Intent();
        intent.setAction(ACTION_IMG_CHANGE);
        intent.putExtra("id", id);
        intent.putExtra("themeId", themeId);
        intent.putExtra("data", entity);
        BuglyLogger.addEvent("notifyColorImgChange " + id);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public ColorImgObservable(Context context) {
        this.context = context;
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String id = intent.getStringExtra("id");
                String themeId = intent.getStringExtra("themeId");
                // A null entity means a change event, so mode and quotes are read instead.
                // Otherwise it is a save: a null or empty themeId calls onImgSaved, and any other
                // themeId calls onImgSavedWithTheme.
                MyWorkEntity entity = intent.getParcelableExtra("data");
                if (entity == null) {
                    int mode = intent.getIntExtra("mode", 0);
                    String quotes = intent.getStringExtra("quotes");
                    onImgModeChanged(id, mode, quotes);
                    BuglyLogger.addEvent("ColorImgObservable onColorImageChanged end");
                } else {
                    if (TextUtils.isEmpty(themeId)) {
                        onImgSaved(id, entity);
                    } else {
                        onImgSavedWithTheme(id, themeId, entity);
                    }
                    BuglyLogger.addEvent("ColorImgObservable onColorImageSaved end");
                }
            }
        };

    }

    protected void onImgModeChanged(String id, int mode, String quotes) {

    }

    protected void onImgSaved(String id, MyWorkEntity data) {

    }

    protected void onImgSavedWithTheme(String id, String themeId, MyWorkEntity data) {

    }

    /**
     * If registration throws, the exception is dropped and registered stays false, so a later call
     * tries again.
     */
    public void register() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_IMG_CHANGE);
        try {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
            registered = true;
        } catch (Exception e) {
        }

    }

    /**
     * The flag is cleared before unregistering, so register() can run again even when
     * unregistering throws.
     */
    public void unregister() {
        registered = false;
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

}
