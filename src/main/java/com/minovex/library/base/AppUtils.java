/*
 * Static helpers for launching other apps and reading app and device facts through a Context. The
 * openUrl variants and sendFeedbackEmail build ACTION_VIEW intents and catch launch failures
 * instead of throwing. sendFeedbackEmail first asks canSendEmail, which resolves a mailto intent
 * and filters the match through isValidResolveInfo, and it tags the subject with getVersionName.
 * getDeviceInfo joins build fields with getLocaleTag. The other methods are separate lookups that
 * return a fallback such as -1, an empty string or false when the system call fails.
 */
package com.minovex.library.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.common.log.Logger;

import java.util.Locale;
import java.util.Random;

public class AppUtils {

  public static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";

  /**
   * Passes newTaskOption as false, so no FLAG_ACTIVITY_NEW_TASK is added; Android requires that
   * flag for a non-Activity context, so this form suits Activity callers.
   */
  public static boolean openUrl(Context context, String url, boolean usePlayStore) {
    return openUrl(context, url, usePlayStore, false);
  }

  /**
   * 跳转网页
   *
   * @param context       当前Activity或者Fragment
   * @param url           要跳转的网页
   * @param usePlayStore  true使用Google play打开,false使用系统默认浏览器打开
   * @param newTaskOption true,新开一个task模式浏览网web 反之
   * @return true表示打开成功
   */
  public static boolean openUrl(Context context, String url, boolean usePlayStore,
      boolean newTaskOption) {
    Uri uri = Uri.parse(url);
    Intent browIntent = new Intent(Intent.ACTION_VIEW);
    browIntent.setData(uri);
    if (newTaskOption) {
      // Needed when context is not an Activity, such as the application context; the page then
      // opens in its own task.
      browIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    if (usePlayStore) {
      // Restricting the intent to the Play Store package means no browser is offered; if that
      // package is absent, the launch throws ActivityNotFoundException below.
      browIntent.setPackage(GOOGLE_PLAY_PACKAGE);
    }

    try {
      context.startActivity(browIntent);
      return true;
    } catch (ActivityNotFoundException e) {
      // The toast uses the application context, and the same Play Store message is shown whether
      // or not usePlayStore was set.
      Toast.makeText(context.getApplicationContext(), "Google Play Store is not available now.",
          Toast.LENGTH_LONG).show();
      e.printStackTrace();
      return false;
    }
  }

  /**
   * 跳转网页
   *
   * @param context：当前Activity或者Fragment
   * @param url：要跳转的网页
   * @param usePlayStore：true使用Google play打开,false使用系统默认浏览器打开
   * @return true表示打开成功
   */
  public static boolean openUrlForResult(Fragment context, String url, boolean usePlayStore,
      int requestCode) {
    Uri uri = Uri.parse(url);
    Intent browIntent = new Intent(Intent.ACTION_VIEW);
    browIntent.setData(uri);
    if (usePlayStore) {
      browIntent.setPackage(GOOGLE_PLAY_PACKAGE);
    }

    try {
      // The outcome arrives in this Fragment's onActivityResult with requestCode; unlike openUrl,
      // no new-task flag is ever added.
      context.startActivityForResult(browIntent, requestCode);
      return true;
    } catch (ActivityNotFoundException e) {
      Toast.makeText(context.getContext(), "Google Play Store is not available now.",
          Toast.LENGTH_LONG).show();
      e.printStackTrace();
      return false;
    }
  }

  public static void sendFeedbackEmail(Context context, String email, String subject) {
    if (canSendEmail(context, email)) {
      String version = getVersionName(context);
      Intent intent = new Intent(Intent.ACTION_VIEW,
          Uri.parse("mailto:" + email + "?subject=" + subject + "_" + version));
      try {
        // A chooser titled Suggest lets the user pick among mail apps; any launch failure is only
        // printed.
        context.startActivity(Intent.createChooser(intent, "Suggest"));
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    } else {
      // Reached when canSendEmail finds no usable mail app, so the user sees nothing.
      Logger.debug("feedback", new Object[]{"No email client is installed"});
    }
  }

  public static int getVersionCode(Context ctx) {
    PackageManager packageManager = ctx.getPackageManager();
    try {
      // Flags 0 asks for no extra package details; any failure falls through to -1.
      PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
      return packageInfo.versionCode;
    } catch (Exception e) {
    }
    return -1;
  }

  public static String getVersionName(Context ctx) {
    PackageManager packageManager = ctx.getPackageManager();
    try {
      PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
      return packageInfo.versionName;
    } catch (Exception e) {
    }
    // An empty string means the version name could not be read.
    return "";
  }

  public static String getDeviceInfo(Context context) {
    // The output starts with a comma, then brand, device, SDK level, locale tag and display id,
    // e.g. ",brand,device,30,en-US,display" for SDK 30 in US English.
    return new StringBuffer()
        .append(",")
        .append(Build.BRAND)
        .append(",")
        .append(Build.DEVICE)
        .append(",")
        .append(Build.VERSION.SDK_INT)
        .append(",")
        .append(getLocaleTag(context))
        .append(",")
        .append(Build.DISPLAY)
        .toString();
  }

  public static String getLocaleTag(Context context) {
    // Reads the locale from the resource configuration, not from Locale.getDefault. Language "en"
    // with country "US" gives "en-US", and an empty country gives just "en".
    Locale locale = context.getResources().getConfiguration().locale;
    StringBuilder builder = new StringBuilder(locale.getLanguage());
    if (!TextUtils.isEmpty(locale.getCountry())) {
      builder.append('-');
      builder.append(locale.getCountry());
    }
    return builder.toString();
  }

  public static boolean canSendEmail(Context context, String email) {
    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + email));
    final ResolveInfo info = context.getPackageManager()
        .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    return isValidResolveInfo(info);
  }

  private static boolean isValidResolveInfo(ResolveInfo info) {
    if (info == null) {
      return false;
    }
    // A match is rejected only when all three hold: negative priority, a non-null activity name,
    // and that name equal to the fallback class. Any other non-null match counts as usable.
    if (info.priority < 0 && info.activityInfo != null && info.activityInfo.name != null
        && info.activityInfo.name.equals("com.android.fallback.Fallback")) {
      // 系统的 Fallback 页面不算可用的应用
      return false;
    } else {
      return true;
    }
  }

  /**
   * 检查指定包名的应用是否安装
   *
   * @return true if the software package is installed on the mobile else false
   */
  public static boolean isPackageInstalled(Context context, String packageName) {
    if (TextUtils.isEmpty(packageName)) {
      return false;
    }

    PackageManager packageManager = context.getPackageManager();
    try {
      ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName,
          PackageManager.GET_META_DATA);
      if (!TextUtils.isEmpty(applicationInfo.packageName)
          && applicationInfo.packageName.equals(packageName)) {
        return true;
      }
    } catch (PackageManager.NameNotFoundException exception) {

      return false;
    }
    return false;
  }

  public static boolean isEmptyOrNull(String A) {
    // Also treats the exact text "null" as empty, but not "NULL" or " null".
    return TextUtils.isEmpty(A) || A.equals("null");
  }

  public static int randomInt(int Max) {
    // Returns 0 up to Max - 1 and makes a new Random on each call; a Max of zero or less makes
    // nextInt throw IllegalArgumentException.
    Random random = new Random();
    return random.nextInt(Max);
  }

  public static String getAndroidId(Context context) {
    String androidId;
    try {
      androidId = Settings.Secure
          .getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    } catch (Exception e) {
      e.printStackTrace();
      androidId = "";
    }
    // A null value or a failed read becomes an empty string; otherwise the id is lower-cased with
    // the default locale.
    return androidId == null ? "" : androidId.toLowerCase();
  }

  public static int dpToPx(Context context, int dp) {
    final float scale = context.getApplicationContext().getResources()
        .getDisplayMetrics().density;
    // The result is truncated toward zero: 10 dp at density 2.625 is 26.25 and becomes 26 px.
    return (int) (dp * scale);
  }

  public static boolean isRtlLayout() {
    // Reads Locale.getDefault, not a Context's configuration, so the result can differ from
    // getLocaleTag when the app's configuration locale differs.
    int layout = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    return layout == View.LAYOUT_DIRECTION_RTL;
  }
}
