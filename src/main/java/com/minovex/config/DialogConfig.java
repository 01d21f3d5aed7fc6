package com.minovex.config;

/**
 * Whether automatic dialogs may be queued. Nothing in the app switches them off, so they always
 * may.
 */
public class DialogConfig {

    public static boolean isDialogAllowed() {
        return true;
    }
}
