package com.minovex.business.freeHint;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Opens the daily free-hints dialog. A request made while no screen can show it is kept until
 * checkPending finds one.
 */
public class FreeHintLauncher {
    private static final FreeHintLauncher INSTANCE = new FreeHintLauncher();

    private boolean pending;

    public static FreeHintLauncher getInstance() {
        return INSTANCE;
    }

    /**
     * Prepares the hint plans for the dialog on this activity.
     */
    public void attach(FragmentActivity activity) {
        DailyHintManager manager = DailyHintManager.getInstance();
        manager.initViewModel(activity);
        manager.initHints();
    }

    public void showDialog(Activity activity) {
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            pending = false;
            attach((FragmentActivity) activity);
            FreeHintDialog.open((FragmentActivity) activity);
        } else {
            pending = true;
        }
    }

    /**
     * Called as the library resumes: shows a kept request, or else prepares the hint plans on this
     * activity once, so that FreeHintDialog.open (a daily-hints link) finds the view model ready.
     */
    public void checkPending(Activity activity) {
        if (pending) {
            showDialog(activity);
        } else if (DailyHintManager.getInstance().getViewModel() == null
                && activity instanceof FragmentActivity && !activity.isFinishing()) {
            attach((FragmentActivity) activity);
        }
    }

    public void release() {
        DailyHintManager.getInstance().releaseAd();
    }
}
