/*
 * Manages the "show_more_hint" preference and the tips view margins for the more-hint guide, and
 * hands step changes and cancellation to a DrawGuideTips built from the same views. The preference
 * holds -1 for unset, 0 for off or 1 for on. After a margin change, the callback is asked to
 * update the tips position.
 */
package com.minovex.business.color.draw;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.minovex.R;
import com.minovex.business.color.draw.guide.DrawGuideTips;
import com.minovex.business.color.tips.TipsView;
import com.minovex.color.fill.FillColorImageView;
import com.minovex.library.base.Prefs;
import com.minovex.notification.MainOpenRecord;

public class MoreHintTipsController {
    private static final int STATE_UNSET = -1;
    private static final int STATE_OFF = 0;
    private static final int STATE_ON = 1;
    private ColorDrawTipsController callback;
    private final Activity activity;
    private final TipsView tipsView;
    private DrawGuideTips controller;
    private Runnable showRunnable = () -> {
        startAnimation();
    };
    private static final String logTag = "MoreHintTipsController";

    public MoreHintTipsController(Activity activity, RelativeLayout container, FillColorImageView fillImage, TipsView tipsView) {
        this.activity = activity;
        this.tipsView = tipsView;
        this.controller = new DrawGuideTips(activity, container, fillImage, tipsView);
    }

    public void setCallback(ColorDrawTipsController callback) {
        this.callback = callback;
        // The same callback is given to the guide, so both this controller and DrawGuideTips
        // report to it.
        controller.setListener(callback);
    }

    public void restoreState(){
        // Unset (-1) and off (0) both count as not enabled.
        boolean enabled = Prefs.getInt("show_more_hint", STATE_UNSET) == STATE_ON;
        applyMargin(enabled);
    }

    public static void initHintPreference() {
        // A recorded main-open time turns an unset value on and leaves a stored off or on value
        // alone. With no recorded time, the value is forced off.
        if(MainOpenRecord.getMainOpenTime() > 0){
            int value = Prefs.getInt("show_more_hint", STATE_UNSET);
            if(value == STATE_UNSET){
                Prefs.putInt("show_more_hint", STATE_ON);
            }
        }else{
            Prefs.putInt("show_more_hint", STATE_OFF);
        }
    }

    public void refreshHints() {
        if(controller != null){
            controller.cancel();
        }
    }

    // The right margin is applied regardless of the flag
    private void applyMargin(boolean apply) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tipsView.hintsFrame.getLayoutParams();
        int restoreMargin = activity.getResources().getDimensionPixelSize(R.dimen.s14);
        int left = 0;
        int top = 0;
        int right = restoreMargin;
        int bottom = 0;
        // Only a right margin of s14 is set; left, top and bottom are zero.
        lp.setMargins(left, top, right, bottom);
        notifyCallback();
    }

    public void enableIfUnset(int hintCount) {
        // Only a count of zero or less changes anything, and then both unset (-1) and off (0)
        // become on.
        if(hintCount > 0){return;}
        int value = Prefs.getInt("show_more_hint", STATE_UNSET);
        if(value <= 0){
            Prefs.putInt("show_more_hint", STATE_ON);
        }
    }

    private void startAnimation() {
        // Returns after logging a warning when the activity is already destroyed.
        if (activity.isDestroyed()) {
            com.common.log.Logger.warn(logTag, "try start anim after activity destroy");
            return;
        }
    }

    private void notifyCallback() {
        if (callback != null) {
            callback.updateTipsPosition();
        }
    }

    public void notifyHintCount(int count) {
        if(controller == null){return;}
        controller.onStepChanged(count);
    }
}
