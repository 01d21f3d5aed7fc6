/*
 * Two window helpers: one hides the status and navigation bars in sticky immersive mode, the other
 * switches whether a window can take input focus.
 */
package com.minovex.common.util;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Util for Android SystemUi: status bar, navi bar.
 */

public class SystemUiUtils {


    public static void hideSystemUi(View view) {
        if (view == null) {
            return;
        }
        // IMMERSIVE_STICKY exists from API 19, so older devices leave the view unchanged. The
        // flags are set, not combined, so any visibility flags already on the view are replaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static void setFullscreen(boolean isFullscreen, Window window ) {
        if (window == null) {
            return;
        }
        // true clears FLAG_NOT_FOCUSABLE so the window can take key input focus; false sets it so
        // the window cannot.
        if (isFullscreen) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

    }
}
