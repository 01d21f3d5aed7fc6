/*
 * Callback that OrderSyncManager fires when a sync ends, passing whether it succeeded.
 */
package com.minovex.business.pay;

public interface SyncListener {
    void onSyncFinished(boolean success);
}
