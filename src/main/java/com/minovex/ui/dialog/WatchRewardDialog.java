/*
 * Offers a reward for watching an ad, with a close button and a claim button. Closing by any route
 * other than claim fires the dismiss listener set in the constructor, which logs a close and runs
 * the caller's dismiss action. Claiming removes that listener before dismissing, logs the claim,
 * and then runs the claim action followed by the dismiss action directly. Either way, the dismiss
 * action runs.
 */
package com.minovex.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.common.analyze.Analytics;

public class WatchRewardDialog extends BaseDialog {

    private final Runnable dismissListener;

    private final Runnable claimListener;

    public WatchRewardDialog(@NonNull Context context, @Nullable Runnable listener, Runnable dismissListener) {
        super(context, R.style.ColorImgPrepareDialog);
        this.dismissListener = dismissListener;
        this.claimListener = listener;
        // Any dismissal, including one from the back key, triggers the close logging unless the
        // claim path has removed this listener first.
        setOnDismissListener(di -> onDismissed(dismissListener, di));
    }

    private static void onDismissed(Runnable listener, DialogInterface dialog) {
        PbnAnalyze.FirstRewardDialog.logCloseClick();
        if (listener != null) {
            listener.run();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_watch_reward);
        findViewById(R.id.frameClose).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.tv_btn).setOnClickListener(this::onClaimClicked);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onClaimClicked(View view) {
        // Cleared first so that this dismiss is not logged as a close.
        setOnDismissListener(null);
        dismiss();

        Analytics.trackEventWithParams("dlg_coloring_hint", "claim", "none");
        // 上报
        PbnAnalyze.FirstRewardDialog.logWatchClick();
        // The claim action may be null; the dismiss action runs after it.
        if (claimListener != null) {
            claimListener.run();
        }
        dismissListener.run();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Full width, content height and centered, with the decor padding removed so the layout
        // reaches the screen edges; the show events are logged on every show.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
        Analytics.trackEventWithParams("dlg_coloring_hint", "show", "none");
        PbnAnalyze.FirstRewardDialog.logShow();
    }
}
