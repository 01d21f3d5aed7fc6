/*
 * Shows short and long toasts built by CustomToast from AppContextHolder's context, from either
 * text or a string resource. The show methods act at once, so they must run on a thread that can
 * show a toast. The post methods send the same call to the main looper through runOnUiThread, so
 * background threads can use them. Every show method swallows exceptions, so a failed toast is
 * skipped without notice.
 */
package com.minovex.library.base;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtils {

  public static void runOnUiThread(Runnable runnable) {
    try {
      // Always posts, even when already on the main thread, so the runnable runs later rather than
      // inline; a failure to post is ignored.
      new Handler(Looper.getMainLooper()).post(runnable);
    } catch (Exception e) {
    }
  }

  public static void showShortToast(CharSequence content) {
    try {
      Toast toast = CustomToast.makeText(AppContextHolder.getContext(), content, Toast.LENGTH_SHORT);
      toast.show();
    } catch (Exception e) {
    }
  }

  public static void postShortToast(CharSequence content) {
    runOnUiThread(() -> {
      showShortToastOnUi(content);
    });
  }

  /**
   * Only forwards to showShortToast; each post variant goes through a private method like this
   * one.
   */
  private static void showShortToastOnUi(CharSequence content) {
    showShortToast(content);
  }

  public static void showShortToast(@StringRes int textResourceID) {
    try {
      Toast toast = CustomToast.makeText(AppContextHolder.getContext(), textResourceID, Toast.LENGTH_SHORT);
      toast.show();
    } catch (Exception e) {
    }
  }

  public static void postShortToast(@StringRes int textResourceID) {
    runOnUiThread(() -> {
      showShortToastOnUi(textResourceID);
    });
  }

  private static void showShortToastOnUi(@StringRes int textResourceID) {
    showShortToast(textResourceID);
  }

  public static void showToastWithGravity(@StringRes int textResourceID, int gravity) {
    try {
      Toast toast = CustomToast.makeText(AppContextHolder.getContext(), textResourceID, Toast.LENGTH_SHORT);
      // The gravity is applied with zero x and y offsets.
      toast.setGravity(gravity, 0, 0);
      toast.show();
    } catch (Exception e) {
    }
  }

  public static void postToastWithGravity(@StringRes int textResourceID, int gravity) {
    runOnUiThread(() -> {
      showToastWithGravityOnUi(textResourceID, gravity);
    });
  }

  private static void showToastWithGravityOnUi(@StringRes int textResourceID, int gravity) {
    showToastWithGravity(textResourceID, gravity);
  }

  public static void showLongToast(CharSequence content) {
    try {
      Toast toast = CustomToast.makeText(AppContextHolder.getContext(), content, Toast.LENGTH_LONG);
      toast.show();
    } catch (Exception e) {

    }
  }

  public static void showLongToastCentered(CharSequence content) {
    try {
      Toast toast = CustomToast.makeText(AppContextHolder.getContext(), content, Toast.LENGTH_LONG);
      // Centering also uses zero offsets, so the toast sits at the exact screen center.
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    } catch (Exception e) {

    }
  }

  public static void showShortToastCentered(CharSequence content) {
    try {
      Toast toast = CustomToast.makeText(AppContextHolder.getContext(), content, Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    } catch (Exception e) {

    }
  }

  public static void postLongToast(CharSequence content) {
    runOnUiThread(() -> {
      showLongToastOnUi(content);
    });
  }

  private static void showLongToastOnUi(CharSequence content) {
    showLongToast(content);
  }

  public static void showLongToast(@StringRes int textResourceID) {
    try {
      Toast toast = CustomToast.makeText(AppContextHolder.getContext(), textResourceID, Toast.LENGTH_LONG);
      toast.show();
    } catch (Exception e) {

    }
  }

  public static void postLongToast(@StringRes int textResourceID) {
    runOnUiThread(() -> {
      showLongToastOnUi(textResourceID);
    });
  }

  private static void showLongToastOnUi(@StringRes int textResourceID) {
    showLongToast(textResourceID);
  }
}
