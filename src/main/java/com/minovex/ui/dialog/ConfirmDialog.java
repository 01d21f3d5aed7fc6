/*
 * Bottom sheet asking the user to confirm a delete or a restart, built only through its two
 * factory methods. The private constructor stores the message, optional description and button
 * text resources plus the confirm listener. It also fixes which analytics group, delete or
 * restart, receives every show, confirm and close event, keyed by the caller's key. onCreate picks
 * a one- or two-text layout depending on whether a description exists, and show pins the window
 * full width to the bottom of the screen. Confirming swaps the close event for a confirm event and
 * then calls the listener. Cancelling, tapping outside or pressing back all end in the dismiss
 * listener's close event.
 */
package com.minovex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.common.util.SystemUiUtils;

/**
 * Bottom confirm sheet. It extends Dialog directly, so it never touches DialogTaskPool.pendingCount
 * and carries its own copy of the window-style helpers.
 */
public class ConfirmDialog extends Dialog {

    private final int messageRes;
    private final int descriptionRes;
    private final View.OnClickListener listener;
    private final int buttonRes;
    private final boolean hasDescription;
    private final String key;
    private final boolean useAltAnalytics;
    private boolean windowEffectsEnabled = true;

    public static ConfirmDialog createDeleteDialog(Context context, String key, View.OnClickListener listener) {
        // The -1 description makes hasDescription false, so the delete sheet uses the one-text
        // layout and the delete analytics group.
        return new ConfirmDialog(context, R.string.pbn_alert_msg_delete, -1, R.string.pbn_common_btn_delete, listener, key, false);
    }

    public static ConfirmDialog createRestartDialog(Context context, boolean h5dialog, String key, View.OnClickListener listener) {
        // Only the restart sheet passes a description and logs to the restart analytics group.
        return new ConfirmDialog(context, R.string.pbn_alert_msg_restart, R.string.pbn_alert_desc_restart, R.string.pbn_common_btn_restart, listener, key, true);
    }

    private ConfirmDialog(@NonNull Context context, int messageRes, int descriptionRes, int buttonTextRes, View.OnClickListener listener, String key, boolean useAltAnalytics) {
        super(context, R.style.BottomComfirmDialog);
        this.descriptionRes = descriptionRes;
        this.messageRes = messageRes;
        this.buttonRes = buttonTextRes;
        this.listener = listener;
        // Any resource id above 0 counts as present; an id of 0 or below selects the layout
        // without tv_desc.
        this.hasDescription = descriptionRes > 0;
        this.key = key;
        this.useAltAnalytics = useAltAnalytics;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(dialog -> reportDismiss(useAltAnalytics, key, dialog));
    }

    private static void reportDismiss(boolean useAltAnalytics, String key, DialogInterface dialog) {
        if (useAltAnalytics) {
            PbnAnalyze.HomeTabs.RestartDialog.logClose(key);
        } else {
            PbnAnalyze.HomeTabs.DeleteDialog.logClose(key);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(hasDescription ? R.layout.dialog_bottom_confirm_2_2 : R.layout.dialog_bottom_confirm_1_2);
        TextView msgView = findViewById(R.id.tv_msg);
        assert msgView != null;
        msgView.setText(messageRes);
        if (hasDescription) {
            TextView descView = findViewById(R.id.tv_desc);
            assert descView != null;
            descView.setText(descriptionRes);
        }
        TextView btnView = findViewById(R.id.tv_btn);
        assert btnView != null;
        btnView.setText(buttonRes);
        btnView.setOnClickListener(this::onConfirmClicked);
        btnView = findViewById(R.id.iv_close);
        assert btnView != null;
        // The close view is looked up as a TextView and given the cancel label, so iv_close in
        // both layouts must be a TextView.
        btnView.setText(R.string.pbn_common_btn_cancel);
        btnView.setOnClickListener(this::onCancelClicked);

    }

    private void onConfirmClicked(View v) {
        // Removing the listener first keeps this dismiss from also logging a close, so a confirm
        // produces only the confirm event.
        setOnDismissListener(null);
        dismiss();
        if (useAltAnalytics) {
            PbnAnalyze.HomeTabs.RestartDialog.logConfirm(key);
        } else {
            PbnAnalyze.HomeTabs.DeleteDialog.logConfirm(key);
        }
        listener.onClick(v);
    }

    private void onCancelClicked(View v) {
        dismiss();
    }


    @Override
    public void show() {
        Window window = getWindow();
        // With no window, nothing is shown and no show event is logged.
        if (window == null) {
            return;
        }
        applyWindowStyle(false, window);
        super.show();
        applyDecorStyle();
        applyWindowStyle(true, window);
        // These layout params are set after super.show so they override the theme's size: full
        // width, content height, anchored to the bottom, with the decor padding removed.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);

        if (useAltAnalytics) {
            PbnAnalyze.HomeTabs.RestartDialog.logShow(key);
        } else {
            PbnAnalyze.HomeTabs.DeleteDialog.logShow(key);
        }
    }

    protected void applyDecorStyle() {
        if (windowEffectsEnabled) {
            Window window = getWindow();
            if (window == null) {
                return;
            }
            SystemUiUtils.hideSystemUi(window.getDecorView());
        }
    }

    public void applyWindowStyle(boolean isShow, Window window) {
        if (window == null) {
            return;
        }
        if (windowEffectsEnabled) {
            SystemUiUtils.setFullscreen(isShow, window);
        }
    }
}
