/*
 * Static entry points for the debug build: starting the debug overlay tool, showing or hiding it,
 * running a local content server with four registered paths, routing log lines to the screen, and
 * making the process report Android 4.4 by overwriting Build.VERSION.SDK_INT through reflection.
 * Each on/off choice is read from DebugPrefs. setDebugView saves the preference before applying
 * it, so the next initDebugTools call restores the same overlay state.
 */
package com.minovex.debug.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.common.log.Logger;
import com.minovex.business.ads.AdFacade;
import com.minovex.common.util.FragmentHelper;
import com.minovex.debug.DebugExitButtonManager;
import com.minovex.debug.httpserver.ContentStore;
import com.obritor.debug.DebugFacade;

import java.lang.reflect.Field;

public class DebugHelper {
    /**
     * Read once when the class initializes. spoofSdkVersion changes Build.VERSION.SDK_INT but not
     * this copy, so DebugFacade.start is given the level read at that moment.
     */
    public static int sdkVersion = Build.VERSION.SDK_INT;

    public static void applyRunAs44() {
        // Nonzero means the saved switch is on. Code that already read SDK_INT keeps its earlier
        // value, so only later reads see KITKAT.
        if (DebugPrefs.getRunAs44() != 0) {
            spoofSdkVersion();
        }
    }

    public static void initDebugTools(Application app) {
        DebugFacade.start(app, sdkVersion);
        // The overlay starts shown only when the saved flag is 1.
        DebugFacade.setOverlayEnabled(null, DebugPrefs.getDebugViewVisible() != 0);
        DebugExitButtonManager.register(app);
    }

    public static void startDebugHelper(Context context) {
        DebugFacade.start((Application) context.getApplicationContext(), sdkVersion);
    }

    public static void setDebugView(Activity activity, boolean show) {
        DebugPrefs.setDebugViewVisible(show ? 1 : 0);
        DebugFacade.setOverlayEnabled(activity, show);
    }

    public static void startServer(Context context) {
        ContentStore instance = ContentStore.getInstance(context);
        instance.register("/achieve");
        instance.register("/time");
        instance.register("/trans");
        instance.register("/pay");
        String baseUrl = instance.getServerUrl();
        // An empty URL is taken to mean the server did not start, and nothing is logged.
        if (baseUrl.length() > 0) {
            Logger.info("[config]", "start Server OK!");
            Logger.info("[config]", "achieve server: " + baseUrl + "/achieve");
            Logger.info("[config]", "time server: " + baseUrl + "/time");
            Logger.info("[config]", "trans server: " + baseUrl + "/trans");
            Logger.info("[config]", "pay server: " + baseUrl + "/pay");
        }
    }

    public static void stopServer(Context context) {
        ContentStore.getInstance(context).stopServer();
    }

    public static String resolveServerUrl(Context context, String url) {
        ContentStore instance = ContentStore.getInstance(context);
        return instance.readFile(url);
    }

    public static void logToScreen(String s) {
        Logger.info("logToScreen", s);
        // Every line goes to Logger. The overlay copy is added only when the log-to-screen flag is
        // set.
        if (DebugPrefs.getLogToScreen() != 0) {
            DebugFacade.log(s);
        }
    }

    static public void spoofSdkVersion() {
        // Nothing to do when the level read at class init already is KITKAT.
        if (sdkVersion == Build.VERSION_CODES.KITKAT)
            return;

        try {
            final Field field = Build.VERSION.class.getDeclaredField("SDK_INT");
            if (field != null) {
                field.setAccessible(true);
                // The receiver is null because SDK_INT is a static field. If the lookup or the
                // write throws, the stack trace is printed and SDK_INT keeps its value.
                field.setInt(null, Build.VERSION_CODES.KITKAT);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void openDebugSettings(Fragment fragment) {
        FragmentHelper.pushFragment(fragment, new DebugSettingFragment(), 0, false);
    }

    public static boolean isDebugEnabled() {
        // True when ads are switched off in the debug settings or the user is premium.
        // ImageLoadTester also sets the disable-ad flag while it runs, which makes this true
        // afterwards.
        return DebugPrefs.getDisableAd() != 0 || AdFacade.isPremium();
    }

    public static boolean checkOnlineServer() {
        DebugPrefs.getServerFlag();
        return true;
    }
}
