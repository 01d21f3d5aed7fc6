/*
 * Offers a one-time prompt to clean the cache when CacheManager reports it over threshold, and
 * opens ClearCacheActivity on confirm. showIfNeeded checks a preference flag and the threshold,
 * then queues the dialog in DialogTaskPool, which shows it when it calls back. onActivityCreated
 * writes the flag, so once the dialog has been displayed it no longer passes that check. The
 * static isShowing flag is raised in show and cleared in onDismiss, so onHomePressed logs a home
 * press only while the dialog is up. Each user action is logged under "dlg_guide_clean_cache".
 */
package com.minovex.business.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.minovex.R;
import com.minovex.business.setting.clearcache.ClearCacheActivity;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.util.CacheManager;
import com.minovex.databinding.DialogCacheCleanBinding;
import com.minovex.library.base.Prefs;
import com.minovex.ui.dialog.BaseDialogFragment;
import com.minovex.ui.dialog.DialogTaskPool;

public class CacheCleanDialog extends BaseDialogFragment<DialogCacheCleanBinding> implements View.OnClickListener {
    /**
     * Static and shared by all instances, so onHomePressed can read it without holding a dialog
     * reference.
     */
    public static boolean isShowing = false;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShowing = false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.cancelButton.setOnClickListener(this);
        binding.okButton.setOnClickListener(this);
        // Taps outside the dialog do not close it; the buttons and the back key remain the ways
        // out.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is checked, so a back press is logged once and not again on key
                // up. Returning false leaves the key to the dialog's default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Analytics.trackEventWithParams(
                                "dlg_guide_clean_cache", "click", "close");
                    }
                }
                return false;
            }
        });
        // The flag is written once the view is set up, not when the dialog is queued. Calls to
        // showIfNeeded made before the dialog appears therefore each pass the check.
        Prefs.putBoolean("key_showed_cache_clean_dlg", true);
    }

    @Override public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        isShowing = true;
        Analytics.trackEventDefault("dlg_guide_clean_cache", "show");
    }

    public static void showIfNeeded() {
        // Both conditions must hold: the flag is unset (it reads false when absent) and the cache
        // is over CacheManager's threshold.
        if (!Prefs.getBoolean("key_showed_cache_clean_dlg", false) && CacheManager.isOverThreshold()) {
            // The dialog is built inside the callback, so nothing is created until DialogTaskPool
            // runs it with a FragmentManager.
            DialogTaskPool.ShowCallback callback = new DialogTaskPool.ShowCallback() {
                @Override public void show(Context context, FragmentManager manager) {
                    new CacheCleanDialog().show(manager, "dialog_cache_clean");
                }
            };
            DialogTaskPool.getInstance().enqueue(callback);

        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                Analytics.trackEventWithParams(
                        "dlg_guide_clean_cache", "click", "close");
                dismiss();
                break;
            case R.id.ok_btn:
                Analytics.trackEventWithParams(
                        "dlg_guide_clean_cache", "click", "ok");
                // Opens the clearing screen from the host activity, then closes the prompt.
                ClearCacheActivity.start(getActivity());
                dismiss();
                break;
            default:
                break;
        }
    }

    public static void onHomePressed() {
        if (isShowing) {
            Analytics.trackEventDefault("dlg_guide_clean_cache", "home");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_cache_clean;
    }
}
