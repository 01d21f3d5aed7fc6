/*
 * Static helpers shared across screens. They parse strings and numbers with fallbacks, read intent
 * extras or URI query values, launch view intents, and control the soft keyboard. They also look
 * up packages and versions, run one shared progress dialog, build file URIs and content paths, and
 * check screen size. Several methods catch their own exceptions and return a default such as -1,
 * false or null. The progress dialog lives in one static field, so only one shows at a time, and
 * showProgressDialog and dismissProgressDialog must be paired.
 */
package com.minovex.common.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.common.log.Logger;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Random;

public class AppUtils {
    /**
     * True for null, for empty text, or for the four-character text "null".
     */
    public static boolean isInvalidString(String s) {
        return TextUtils.isEmpty(s) || s.equals("null");
    }

    /**
     * parse hash suffix
     *
     * @param hashStr the hash string
     * @return the number
     */
    public static int parseHashSuffix(String hashStr) {
        // Returns -1 when the input is null, has no '#', or the part after the first '#' is not an
        // integer. For example, "abc#12" gives 12, "abc#12#3" also gives 12, "#5" gives 5, and
        // "abc#x" gives -1.
        int theme = -1;
        if (hashStr != null) {
            try {
                String[] tags = hashStr.split("#");
                if (tags.length >= 2) {
                    theme = Integer.parseInt(tags[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return theme;
    }


    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            // The returned package name is compared again, so only an exact match counts. An
            // unknown package throws NameNotFoundException and ends in false.
            return !TextUtils.isEmpty(appInfo.packageName) && appInfo.packageName.equals(packageName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    public static Object getExtraOrQueryParam(Intent intent, String key, Object defValue) {
        Object param = null;
        try {
            // The type of defValue picks the extra getter: null reads a String, Integer an int and
            // Boolean a boolean. Any other type skips the extras, leaves param null and returns
            // null.
            if (defValue == null) {
                param = intent.getStringExtra(key);
            } else if (defValue instanceof Integer) {
                param = intent.getIntExtra(key, (Integer) defValue);
            } else if (defValue instanceof Boolean) {
                param = intent.getBooleanExtra(key, (Boolean) defValue);
            }

            // The comparison is by reference. Autoboxing returns the shared Boolean constants and
            // cached Integers in -128..127, so an extra equal to the default also triggers the
            // query lookup. If the intent has no data URI, or the query value does not parse, the
            // exception is caught and param keeps the value from the extra.
            if (param == defValue) {
                // try query then
                String paramStr = intent.getData().getQueryParameter(key);
                if (paramStr != null) {
                    if (defValue instanceof Integer) {
                        param = Integer.parseInt(paramStr);
                    } else if (defValue instanceof Boolean) {
                        param = Boolean.parseBoolean(paramStr);
                    } else {
                        param = paramStr;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    public static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";

    public static boolean openUrl(Context context, String url, boolean isGooglePlay) {
        return openUrlWithOptions(context, url, isGooglePlay, false);
    }

    /**
     * Returns true once startActivity succeeds. newTask adds FLAG_ACTIVITY_NEW_TASK, which a
     * non-Activity context needs to start an activity. isGooglePlay restricts the intent to the
     * store package. If no activity accepts the intent, a toast is shown and false is returned.
     */
    public static boolean openUrlWithOptions(Context context, String url, boolean isGooglePlay, boolean newTask) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setData(uri);
        if (newTask) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (isGooglePlay) {
            it.setPackage(GOOGLE_PLAY_PACKAGE);
        }

        try {
            context.startActivity(it);
            return true;
        } catch (ActivityNotFoundException e) {
            // 防止没装 google play 时，点 google play 链接时的闪退
            Toast.makeText(context.getApplicationContext(), "Google Play Store is not available now.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns 0 to bound-1. bound must be positive, or nextInt throws.
     */
    public static int randomInt(int bound) {
        Random random = new Random();
        return random.nextInt(bound);
    }

    /**
     * 计算出进度条百分比
     *
     * @param length        长度
     * @param cur           已经滑动的偏移百分比
     * @param scrollPercent 新增滑动百分比
     * @return 百分比
     */
    public static float computeScrollPercent(float length, float cur, float scrollPercent) {
        // A cur below 0, or of 1 and above, returns 1 at once.
        if ((1 - cur) > 1 || 1 - cur <= 0) {
            return 1;
        }
        // The remaining range 1 - cur is scaled by scrollPercent/length, clamped to 0..1,
        // inverted, then capped at cur. For example, with length 1 and cur 0.5, scrollPercent 1.5
        // gives 0.75, then 0.25, which is returned. scrollPercent 0.5 gives 0.25, then 0.75, which
        // is capped to 0.5.
        float percent = ((1 - cur) / length) * scrollPercent;
        Logger.debug("scroll", "percent: " + percent);
        if (percent >= 1) {
            percent = 1;
        } else if (percent < 0) {
            percent = 0;
        }
        percent = 1 - percent;
        if (percent >= cur) {
            percent = cur;
        }
        return percent;
    }

    /**
     * 透明度转化
     */
    public static int toPercentInt(double value) {
        // Rounds value to two decimals and returns it times 100, truncated to int. For example,
        // 0.456 becomes 0.46 and returns 46.
        value = Math.round(value * 100) / 100.0;
        String str = Integer.toHexString((int) Math.round(value * 255));
        str = str.toUpperCase();
        if (str.length() == 1) {
            str = "0" + str;
        }
        return (int) (value * 100);
    }

    /**
     * 获取应用程序的版本号
     */
    public static int getVersionCode(Context context) {
        // Reads the versionCode of the running app's own package. Any lookup failure returns -1.
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);

            // Return versionCode
            return info.versionCode;
        } catch (Exception ignored) {}

        return -1;
    }


    public static void hideKeyboard(Context context, EditText et){
        // hideSoftInputFromWindow needs et's window token, so et must be attached to a window for
        // the call to act.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, EditText et){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(et, 0);
        }
    }

    public static void fixInputMethodLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Checks each named input method manager field through reflection and clears it when it
        // holds a View whose context is destContext. The manager then no longer refers to views of
        // that context. The loop stops at the first field that holds a View from another context.
        // A missing field or an access failure is caught, and the next name is tried.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field field = null;
        Object filedObj = null;
        for (String param : arr) {
            try {
                field = imm.getClass().getDeclaredField(param);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                filedObj = field.get(imm);
                if (filedObj != null && filedObj instanceof View) {
                    View fileView = (View) filedObj;
                    if (fileView.getContext() == destContext) {
                        field.set(imm, null);
                    } else {
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public static Uri getFileUri(Context context, File file) {
        // From API 24, a content URI is built through FileProvider with the authority
        // "<package>.fileprovider", which must name a declared provider. Older releases get a
        // plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public static boolean isFragmentActive(Fragment fragment) {
        // True only when fragment is non-null, added and attached to an activity.
        return !(fragment == null || !fragment.isAdded() || fragment.getActivity() == null);
    }

    /**
     * The single shared dialog. It is non-null from creation until dismissProgressDialog or
     * cancellation clears it, and it keeps a reference to the Activity it was built with until
     * then.
     */
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Activity activity, String message) {
        showProgressDialog(activity, message, null);
    }

    public static void showProgressDialog(Activity activity, String message, DialogInterface.OnCancelListener cancelListener) {
        // A call made while a dialog exists is ignored, message included. The dialog is not
        // cancelable by the user, so the listener runs only on a programmatic cancel(). It clears
        // the field before forwarding to cancelListener.
        if (progressDialog == null && activity != null && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    progressDialog = null;
                    if (cancelListener != null) {
                        cancelListener.onCancel(dialog);
                    }
                }
            });
            progressDialog.show();
        }
    }

    /**
     * 获取外部存储文件uri的实际物理地址
     *
     * @param context 上下文
     * @param uri     uri
     * @return 图片实际物理地址
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        // Reads the DATA column of the first row returned for uri. Nothing is caught: a null
        // cursor or a missing DATA column throws to the caller. The finally block closes the
        // cursor in every case.
        Cursor cursorProvider = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursorProvider = context.getContentResolver().query(uri, proj, null, null, null);
            int index = cursorProvider.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursorProvider.moveToFirst();
            return cursorProvider.getString(index);
        } finally {
            if (cursorProvider != null) {
                cursorProvider.close();
            }
        }
    }

    public static void dismissProgressDialog() {
        // The field is cleared even when no dialog was showing, so the next showProgressDialog can
        // create a fresh one.
        if (progressDialog != null && progressDialog.getContext() != null){
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static Activity getActivityFromView(View view) {
        Activity activity = null;
        // Checks the view's context, then one level of base context. A deeper wrapper chain yields
        // null.
        if (view.getContext() instanceof Activity) {
            activity = (Activity) view.getContext();
        } else if (((ContextWrapper) view.getContext()).getBaseContext() instanceof Activity) {
            activity = (Activity) ((ContextWrapper) view.getContext()).getBaseContext();
        }
        return activity;
    }

    public static String codePointToString(int codePoint) {
        // Character.toChars gives one char for code points up to U+FFFF and a surrogate pair above
        // that, e.g. 0x1F600 yields a two-char string. An invalid code point throws
        // IllegalArgumentException.
        return new String(Character.toChars(codePoint));
    }

    /**
     * Null, non-numeric or out-of-range input, including text with surrounding spaces, returns
     * defaultValue.
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        int res = defaultValue;
        try {
            res = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static void showToastWithGravity(Context context, int resId, int gravity) {
        Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }


    /**
     * 判断是否是平板
     */
    public static boolean isTablet(Context context) {
        // Masks the screen-size bits of screenLayout. The LARGE and XLARGE sizes count as tablet
        // because their constants are at or above LARGE, while SMALL and NORMAL are below it.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * 非平板上转为竖屏
     * */
    public static void setPortraitIfPhone(Activity activity){
        // Tablets and a null activity leave the orientation request unchanged.
        if(activity != null && !isTablet(activity)){
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
