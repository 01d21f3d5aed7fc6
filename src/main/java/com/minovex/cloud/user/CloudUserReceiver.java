/*
 * Subscribes a component to the local broadcasts that CloudUserStore sends about the cloud user,
 * and turns each action into a call to one of the empty protected hooks that subclasses override.
 * A caller registers with startListening or registerReceiver and must call stopListening to
 * unregister. While registered, the instance keeps a single receiver, so repeated registration is
 * ignored. Upload events reach onUserUploaded only when the registration asked for them.
 */
package com.minovex.cloud.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.UiThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class CloudUserReceiver {

    private final Context context;

    /**
     * Set on registration and cleared by stopListening; while it is non-null, further registration
     * calls return early.
     */
    private BroadcastReceiver receiver;

    public CloudUserReceiver(Context context) {
        this.context = context;
    }

    @UiThread
    public void startListening() {
        registerReceiver(false);
    }

    @UiThread
    public void registerReceiver(boolean observeUpload) {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The new id is read from CloudUserStore when the broadcast is delivered, because
                // the intent carries no extras; after a logout it is null.
                if (CloudUserStore.ACTION_CLOUD_USER_CHANGED.equals(action)) {
                    onUserChanged(CloudUserStore.getCloudUserId());
                } else if (CloudUserStore.ACTION_CLOUD_USER_SYNC_DONE.equals(action)) {
                    onUserSyncDone();
                } else if (CloudUserStore.ACTION_CLOUD_USER_EXPIRED.equals(action)) {
                    onUserExpired();
                } else if (observeUpload && CloudUserStore.ACTION_CLOUD_USER_UPLOADED.equals(action)) {
                    onUserUploaded();
                } else if (CloudUserStore.ACTION_CLOUD_USER_DELETED.equals(action)) {
                    onUserDeleted();
                } else if (CloudUserStore.ACTION_USER_BLACK_CHANGE.equals(action)) {
                    onBlackListChanged();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(CloudUserStore.ACTION_CLOUD_USER_CHANGED);
        filter.addAction(CloudUserStore.ACTION_CLOUD_USER_SYNC_DONE);
        filter.addAction(CloudUserStore.ACTION_CLOUD_USER_EXPIRED);
        filter.addAction(CloudUserStore.ACTION_CLOUD_USER_DELETED);
        filter.addAction(CloudUserStore.ACTION_USER_BLACK_CHANGE);
        // The choice is fixed for this registration; changing it means calling stopListening
        // first.
        if (observeUpload) {
            filter.addAction(CloudUserStore.ACTION_CLOUD_USER_UPLOADED);
        }
        try {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        } catch (Exception ignored) {
        }
    }

    @UiThread
    public void stopListening() {
        if (receiver != null) {
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
            receiver = null;
        }
    }

    protected void onUserSyncDone() {
    }

    protected void onUserChanged(String newCloudUserId) {
    }

    protected void onUserDeleted() {

    }

    protected void onBlackListChanged() {
    }

    protected void onUserUploaded() {
    }

    protected void onUserExpired() {

    }
}
