/*
 * Adapts a Dexter single-permission request: a grant goes to an optional callback, a denial to a
 * snackbar listener built by Dexter's SnackbarOnDeniedPermissionListener builder. Builder wraps
 * that Dexter builder, so its view, text, settings button and snackbar callback are fixed when
 * build runs.
 */
package com.minovex.permission;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.karumi.dexter.listener.single.SnackbarOnDeniedPermissionListener;

/**
 * A Dexter permission listener: a grant goes to the OnGranted callback; a denial shows a snackbar
 * with the given text on the view, whose button opens the app's settings page.
 */
public class AlertDialog2 implements PermissionListener {

    public interface OnGranted {
        void onGranted(PermissionGrantedResponse response);
    }

    private final OnGranted onGranted;
    /**
     * Built by Builder.build from the Dexter snackbar builder, so it is never null.
     */
    private final PermissionListener onDenied;

    private AlertDialog2(OnGranted onGranted, PermissionListener onDenied) {
        this.onGranted = onGranted;
        this.onDenied = onDenied;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        // With no callback set, a grant is silently ignored.
        if (onGranted != null) {
            onGranted.onGranted(response);
        }
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        onDenied.onPermissionDenied(response);
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // No rationale is shown; the request simply goes on to the system dialog.
        token.continuePermissionRequest();
    }

    public static class Builder {
        /**
         * Collects the snackbar settings until build turns them into the denial listener.
         */
        private final SnackbarOnDeniedPermissionListener.Builder snackbar;
        /**
         * Stays null unless setOnGranted is called.
         */
        private OnGranted onGranted;

        /**
         * Only create makes builders, so every builder has a view and message text.
         */
        private Builder(View view, int textRes) {
            snackbar = SnackbarOnDeniedPermissionListener.Builder.with(view, textRes);
        }

        public static Builder create(View view, int textRes) {
            return new Builder(view, textRes);
        }

        /** Text of the snackbar button that opens the app settings. */
        public Builder setPositiveText(int textRes) {
            // Without this call the snackbar shows no settings button.
            snackbar.withOpenSettingsButton(textRes);
            return this;
        }

        public Builder setOnGranted(OnGranted onGranted) {
            this.onGranted = onGranted;
            return this;
        }

        public Builder setSnackbarCallback(Snackbar.Callback callback) {
            snackbar.withCallback(callback);
            return this;
        }

        public AlertDialog2 build() {
            // Settings are read now, so setter calls after build do not reach the built listener.
            return new AlertDialog2(onGranted, snackbar.build());
        }
    }
}
