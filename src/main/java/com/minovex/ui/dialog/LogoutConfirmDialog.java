/*
 * Logout confirmation with a leave button and a stay button. Each button dismisses the dialog and
 * then calls the matching LogoutCallback method, if a callback was supplied. Outside touches do
 * not close it, and a close by the back key reaches neither callback method.
 */
package com.minovex.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.R;

public class LogoutConfirmDialog extends BaseDialog {

    private TextView messageView, continueButton, leaveButton;

    private View bgView;

    public interface LogoutCallback {
        void onStay();

        void onLeave();
    }

    /**
     * Package-private and may be null; both click paths check it before calling.
     */
    LogoutCallback callback;

    public LogoutConfirmDialog(@NonNull Context context, LogoutCallback callback) {
        super(context, R.style.ColorImgPrepareDialog);
        this.callback = callback;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // The window background is made transparent after BaseDialog.show has opened and
            // styled the window.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout_confirm);
        setCanceledOnTouchOutside(false);

        bgView = findViewById(R.id.view_bg);
        bgView.setBackgroundResource(R.drawable.img_log_outwarning);

        messageView = findViewById(R.id.tv_msg);
        messageView.setText(R.string.pbn_settings_logout_alert_msg);

        leaveButton = findViewById(R.id.tv_leave);
        leaveButton.setText(R.string.logout_confirm);

        leaveButton.setOnClickListener(this::onLeaveClicked);

        continueButton = findViewById(R.id.tv_continue);
        continueButton.setText(R.string.pbn_common_btn_cancel);
        continueButton.setOnClickListener(this::onStayClicked);
    }

    private void onLeaveClicked(View view) {
        leaveDialog();
    }

    private void onStayClicked(View view) {
        stayDialog();
    }

    private void leaveDialog() {
        // Dismissing first runs BaseDialog's queue bookkeeping, so the next queued dialog is
        // requested before onLeave runs.
        dismiss();
        if (callback != null) {
            callback.onLeave();
        }
    }

    private void stayDialog() {
        dismiss();
        if (callback != null) {
            callback.onStay();
        }
    }
}
