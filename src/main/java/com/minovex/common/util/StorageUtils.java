/*
 * Reports free storage, resolves app directories and warns the user when space runs out. Free
 * space is measured on external app storage when it is mounted and on internal storage otherwise,
 * and the low checks compare it with 10 MiB. Directory paths prefer external storage and are
 * cached in static fields after the first non-null result. The sub-directory helpers create their
 * folders on demand. The low-storage dialog clears Glide's disk cache in the background and offers
 * only an exit button.
 */
package com.minovex.common.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import androidx.appcompat.app.AlertDialog;

import com.common.log.Logger;
import com.minovex.GlideApp;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.common.analyze.Analytics;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.ThreadPools;

import java.io.File;

public class StorageUtils {

    private static final String TAG = "StorageUtils";
    /**
     * Cached for the life of the process, so the Context passed on the first successful call
     * decides the value.
     */
    private static String cachedObbDir;
    private static String cachedFilesDir;

    public static long getAvailableStorage() {
        Logger.info(TAG, "getAvailableStorage");
        if (isSdCardWritable()) {
            Logger.info(TAG, "isSdCardWriteAble=true");
            return getSdCardAvailableStorage();
        }

        Logger.info(TAG, "isSdCardWriteAble=false");
        return getPhoneAvailableStorage();
    }

    /**
     * Free bytes are available blocks times block size: 1000 blocks of 4096 bytes give 4096000. A
     * null or missing directory gives 0.
     */
    public static long getAvailableBytes(File parent) {
        if (parent == null || !parent.exists())
            return 0;

        String storagePath = parent.getAbsolutePath();
        StatFs statFs = new StatFs(storagePath);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        } else {
            return statFs.getBlockSize() * statFs.getBlockCount();
        }
    }

    public static boolean isStorageLow() {
        // 10485760 bytes is 10 MiB. A failed lookup yields 0, so it also counts as low.
        return getAvailableStorage() <= 10485760L;
    }

    public static boolean isSdCardLow() {
        return getSdCardAvailableStorage() <= 10485760L;
    }

    public static boolean isPhoneStorageLow() {
        return getPhoneAvailableStorage() <= 10485760L;
    }

    public static boolean isSdCardWritable() {
        boolean isWritable = false;
        try {
            String externalStorageState = Environment.getExternalStorageState();
            // Only MEDIA_MOUNTED counts. A read-only mount is treated as not writable.
            if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
                isWritable = true;
            }
        } catch (Exception e) {
            Logger.info(TAG, "isSdCardWriteAble exception reason=" + e.getMessage());
        }
        return isWritable;
    }

    public static long getPhoneAvailableStorage() {
        try {
            return getAvailableBytes(PbnApplicationLike.getInstance().getFilesDir());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long getSdCardAvailableStorage() {
        try {
            return getAvailableBytes(PbnApplicationLike.getInstance()
                    .getExternalFilesDir(""));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Builds on getFilesDirPath, so the folder lands in external or internal files storage, and
     * creates it when absent.
     */
    public static File getObbSubDir(Context context, String subDir) {
        String basePath = getFilesDirPath(context);
        File file;
        file = new File(basePath, subDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }


    public static File getFilesSubDir(Context context, String subDir) {
        // Builds on getObbDirPath and creates the folder when absent.
        String basePath = getObbDirPath(context);
        File file;
        file = new File(basePath, subDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static String getObbDirPath(Context context) {
        if (cachedObbDir != null)
            return cachedObbDir;
        // There is no internal fallback here. Without mounted external storage, or after an
        // exception, the result is null, which is not cached and is looked up again on the next
        // call.
        String basePath = null;
        if (isSdCardWritable()) {
            try {
                basePath = context.getObbDir().getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cachedObbDir = basePath;
        return cachedObbDir;
    }

    public static String getFilesDirPath(Context context) {
        if (cachedFilesDir != null)
            return cachedFilesDir;
        String basePath = null;
        if (isSdCardWritable()) {
            try {
                basePath = context.getExternalFilesDir("").getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Falls back to internal files storage when external storage is unmounted or its directory
        // could not be read.
        if (basePath == null) {
            if (context != null && context.getFilesDir() != null) {
                basePath = context.getFilesDir().getPath();
            }

        }
        cachedFilesDir = basePath;
        return cachedFilesDir;
    }

    /**
     * Recomputed on every call and, unlike the other helpers, returns the path without creating
     * the folder.
     */
    public static File getCacheSubDir(Context context, String subDir) {
        String basePath = null;
        if (isSdCardWritable()) {
            try {
                basePath = context.getExternalCacheDir().getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (basePath == null) {
            basePath = context.getCacheDir().getPath();
        }

        return new File(basePath, subDir);
    }

    /**
     * Lets callers of showLowStorageDialog replace its default action of exiting the app.
     */
    public interface LowStorageListener {
        void onExit();

        void onDialogFailed();
    }

    public static void checkStorageAndWarn() {

        if (PbnApplicationLike.getMainActivity() == null) {
            PbnApplicationLike.exit();
        }

        // Posted to the main handler because dialogs must be shown on the UI thread. phone is true
        // and no listener is given, so the exit button exits the app.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                showLowStorageDialog(PbnApplicationLike.getMainActivity(), true, null);
            }
        });
    }

    public static void showLowStorageDialog(Context context, boolean phone, LowStorageListener listener) {
        // Glide's disk cache must be cleared off the main thread, hence the low-priority pool.
        ThreadPools.executeLowPriority(() -> clearImageCache());

        // The dialog is not cancelable, so back presses and outside touches cannot close it and
        // the exit button is the only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(
                R.string.pbn_alert_phone_storage_not_available)
                .setTitle(R.string.pbn_alert_title_phone_storage_low)
                .setPositiveButton(R.string.pbn_common_btn_exit, (dialog, which) -> {
                    if (phone) {
                        Analytics.trackEventWithParams("dlg_non_storage", "click_quite", "phone");
                    } else{
                        Analytics.trackEventWithParams("dlg_non_storage", "click_quite", "sd");
                    }
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onExit();
                    } else {
                        PbnApplicationLike.exit();
                    }
                }).setCancelable(false);
        try {
            builder.show();
            if (phone) {
                Analytics.trackEventWithParams("dlg_non_storage", "show", "phone");
            } else{
                Analytics.trackEventWithParams("dlg_non_storage", "show", "sd");
            }
        } catch (Throwable throwable) {
            // Showing can fail, for example when the context's window is gone. The listener then
            // hears onDialogFailed, or the app exits.
            if (listener != null) {
                listener.onDialogFailed();
            } else {
                PbnApplicationLike.exit();
            }
        }
    }

    private static void clearImageCache() {
        GlideApp.get(PbnApplicationLike.getInstance()).clearDiskCache();
    }
}
