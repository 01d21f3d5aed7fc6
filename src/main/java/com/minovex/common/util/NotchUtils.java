/*
 * Detects once whether the screen has a notch and caches the answer in a static Boolean that
 * hasNotch reads. From Android P on, detectNotch installs a one-shot insets listener on the decor
 * view and sets the flag from the root insets' DisplayCutout when insets are next dispatched; on
 * older versions it runs a vendor-specific check chosen by Build.MANUFACTURER and Build.BRAND.
 * Until a result is stored, hasNotch reports false.
 */
package com.minovex.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.common.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotchUtils {

    private static final int VIVO_NOTCH_FEATURE = 32;
    private static final int DEFAULT_NOTCH_FLAG = 8;
    /**
     * Null means detection has not finished; true or false is the final result that makes later
     * detectNotch calls return at once.
     */
    private static Boolean notchPresent;

    /**
     * A null flag, either never detected or still waiting for the insets dispatch, is reported as
     * no notch.
     */
    public static boolean hasNotch() {
        if (notchPresent == null) {
            return false;
        }
        return notchPresent;
    }

    /**
     * 刘海屏检测，结果缓存后不再重复检测。
     *
     * @param activity 用于获取窗口或判断机型的 Activity
     */
    @UiThread
    public static void detectNotch(Activity activity) {
        if (notchPresent != null) {
            // 已经检测过了，不需要再检测
            return;
        }
        // Returning here leaves the flag null, so a later call with a live activity can still run
        // detection.
        if (activity.isDestroyed()) {
            return;
        }
        final Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final View decorView = window.getDecorView();
            if (decorView == null) {
                return;
            }
            ViewCompat.setOnApplyWindowInsetsListener(decorView, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                    // Clearing the listener makes detection run on the first insets dispatch only.
                    decorView.setOnApplyWindowInsetsListener(null);
                    // Missing root insets and a null cutout both count as no notch.
                    WindowInsets windowInsets = view.getRootWindowInsets();
                    if (windowInsets != null) {
                        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                        if (displayCutout != null) {
                            notchPresent = true;
                        } else {
                            notchPresent = false;
                        }
                    } else {
                        notchPresent = false;
                    }
                    // Returns the received insets unmodified as the listener's result.
                    return insets;
                }
            });
        } else {
            notchPresent = checkBrandNotch(activity);
        }
    }

    /**
     * Branches are tried in order and only the first match runs; matching is case-sensitive
     * substring search over the listed spellings, and a device matching none reports false.
     */
    public static boolean checkBrandNotch(Activity activity) {
        boolean ret = false;
        if (Build.MANUFACTURER.contains("xiaomi") || Build.MANUFACTURER.contains("Xiaomi")) {
            ret = checkXiaomiNotch(activity);
        } else if (Build.MANUFACTURER.contains("Huawei") || Build.MANUFACTURER.contains("huawei") || Build.BRAND
                .contains("HUAWEI")) {
            ret = checkHuaweiNotch(activity);
        } else if (Build.BRAND.contains("OPPO") || Build.BRAND.contains("oppo")) {
            ret = checkOppoNotch(activity);
        } else if (Build.BRAND.contains("VIVO") || Build.BRAND.contains("vivo")) {
            ret = checkVivoNotch(activity);
        }
        return ret;
    }

    /**
     * 通过反射读取 ro.miui.notch 属性判断小米刘海屏
     */
    @SuppressLint("PrivateApi")
    private static boolean checkXiaomiNotch(@NonNull Activity activity) {
        // Stays 0 when any reflection step fails, so failure means no notch; only a returned value
        // of 1 counts as a notch.
        int result = 0;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
            Method checkXiaoMi = SystemProperties.getMethod("checkXiaoMi", String.class, int.class);
            // Invoked through the class object as receiver, with the property name and a default
            // of 0.
            result = (int) checkXiaoMi.invoke(SystemProperties, "ro.miui.notch", 0);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return result == 1;
    }

    /**
     * 检查华为刘海屏 com.huawei.android.util.HwNotchSizeUtil
     *
     * @return 是否有刘海屏
     */
    private static boolean checkHuaweiNotch(Context context) {
        // Any failure is logged and leaves the result false.
        boolean isSupport = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            isSupport = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Logger.error("checkHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Logger.error("checkHuawei NoSuchMethodException");
        } catch (Exception e) {
            Logger.error("checkHuawei Exception");
        }
        return isSupport;
    }

    @SuppressLint("PrivateApi")
    private static boolean checkVivoNotch(Context context) {
        boolean isSupport = false;
        try {
            ClassLoader ClassLoader = context.getClassLoader();
            Class FtFeature = ClassLoader.loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            // Passes VIVO_NOTCH_FEATURE as the feature code and returns the reflected method's
            // boolean answer.
            isSupport = (boolean) method.invoke(FtFeature, VIVO_NOTCH_FEATURE);
        } catch (ClassNotFoundException e) {
            Logger.error("checkVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Logger.error("checkVivo NoSuchMethodException");
        } catch (Exception e) {
            Logger.error("checkVivo Exception");
        }
        return isSupport;
    }

    /**
     * Uses a package manager system feature flag, so no reflection or exception handling is
     * involved.
     */
    private static boolean checkOppoNotch(Context context) {
        return (context.getPackageManager().hasSystemFeature("com.oppo.feature.screen" +
                ".heteromorphism"));
    }
}
