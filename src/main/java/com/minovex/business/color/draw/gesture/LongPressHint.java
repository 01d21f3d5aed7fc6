/*
 * Shows a one-time popup guide about long-press behaviour on the fifth handled long press. It
 * persists a preference flag so later instances built with the same preferences skip it. The popup
 * text depends on the current long-touch setting. Tapping the text opens settings, and the close
 * icon or a 7000 ms timer dismisses it. Every show, close and settings tap is logged to analytics.
 */
package com.minovex.business.color.draw.gesture;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.setting.SettingActivity;
import com.minovex.business.setting.SettingsPrefs;
import com.minovex.common.analyze.Analytics;
import com.minovex.library.base.Prefs;

public class LongPressHint {

    /**
     * The popup appears when the count equals this value exactly, not from it onward, so one
     * instance shows it at most once.
     */
    private static final int MAX_HINT_SHOWS = 5;
    private static final String HINT_SHOWN_KEY = "sch_manager_is_hint_showed";
    private final Context context;
    private final View anchorView;
    private final Handler handler;
    private int showCount = 0;
    /**
     * Nulls popup after dismissing, so a later disable or dismissPopup does not touch a window
     * that is already closed.
     */
    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (popup != null) {
                popup.dismiss();
                popup = null;
            }
        }
    };
    private boolean hintShown;
    private PopupWindow popup;

    public LongPressHint(Context context, View anchorView, Handler handler) {
        this.context = context;
        this.anchorView = anchorView;
        this.handler = handler;
        // The flag is read once here; a change to the preference later does not affect this
        // instance.
        this.hintShown = loadHintShown();
    }

    public void onLongPressHandled() {
        if (hintShown) {
            return;
        }

        showCount++;

        // The flag is saved before the popup shows, so later instances stay silent even if this
        // popup is closed at once.
        if (showCount == MAX_HINT_SHOWS) {
            Prefs.putBoolean(HINT_SHOWN_KEY, true);
            showPopup();
        }
    }

    /**
     * Stops all future hints for this instance, cancels the pending auto-dismiss and closes any
     * visible popup.
     */
    public void disable() {
        hintShown = true;

        handler.removeCallbacks(dismissTask);

        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }

    private boolean loadHintShown() {
        return Prefs.getBoolean(HINT_SHOWN_KEY, false);
    }

    private void showPopup() {
        popup = new PopupWindow(context);
        View pbnPopWindow = LayoutInflater.from(context)
                .inflate(R.layout.pop_longclick_hint, null);
        popup.setContentView(pbnPopWindow);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int halfWidth = context.getResources().getDimensionPixelSize(R.dimen.s250);
        popup.setWidth(halfWidth);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);


        int verticalMargin = context.getResources().getDimensionPixelSize(R.dimen.s74);
        // The popup is centred horizontally and pushed down from the top of the anchor's window by
        // the vertical margin dimension.
        popup.showAtLocation(anchorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, verticalMargin);

        Analytics.trackEventWithParams("dlg_guide_longtap", "action", "show");

        String tips;
        // The text points to closing long touch when the setting is on, and to opening it when it
        // is off.
        if(SettingsPrefs.isLongTouch()){
            tips= pbnPopWindow.getResources().getString(R.string.pbn_hint_longclick_close);
        } else{
            tips= pbnPopWindow.getResources().getString(R.string.pbn_hint_longclick_open);
        }
        TextView textView = pbnPopWindow.findViewById(R.id.closeTV);
        textView.setText(tips);
        textView.setOnClickListener(view -> onSettingClick(view));
        pbnPopWindow.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEventWithParams("dlg_guide_longtap", "action", "close");
                dismissPopup();
            }
        });
        handler.postDelayed(dismissTask, 7000);
        PbnAnalyze.LongTapGuideDialog.logShow();
    }

    private void onSettingClick(View view) {
        SettingActivity.start(view.getContext(), true);

        dismissPopup();

        Analytics.trackEventWithParams("dlg_guide_longtap", "action", "setting_click");
    }


    /**
     * Expects popup to be non-null; it is reached only from listeners on the popup that is
     * showing.
     */
    private void dismissPopup() {
        handler.removeCallbacks(dismissTask);

        popup.dismiss();
        popup = null;
    }
}
