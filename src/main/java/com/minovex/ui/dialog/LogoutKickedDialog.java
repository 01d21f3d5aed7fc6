/*
 * Tells the user their session was ended and offers to log in now or later. Both buttons dismiss
 * first and then report the choice through the optional Callback2 listener: the leave button maps
 * to onLogout and the continue button to onLogin.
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

public class LogoutKickedDialog extends BaseDialog {

    /**
     * Receives the user's choice; exactly one method is called per button press, after the dialog
     * is already dismissed.
     */
    public interface Callback2 {
        void onLogout();

        void onLogin();
    }

    /**
     * May be null, in which case the buttons only close the dialog.
     */
    Callback2 listener;

    private View backgroundView;
    private TextView titleText;
    private TextView messageText;

    private TextView leaveButton;
    private TextView continueButton;

    public LogoutKickedDialog(@NonNull Context context, Callback2 listener) {
        super(context, R.style.ColorImgPrepareDialog);
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_logout_kicked);
        // Outside touches are ignored so the user picks one of the two buttons.
        setCanceledOnTouchOutside(false);

        backgroundView = findViewById(R.id.view_bg);
        // Title, message and button texts are set in code here rather than relying on the layout's
        // own values.
        backgroundView.setBackgroundResource(R.drawable.ic_dialog_logout_kicked_bg);

        messageText = findViewById(R.id.tv_msg);
        messageText.setText(R.string.pbn_cloud_user_expire_msg);

        titleText = findViewById(R.id.tv_title);
        titleText.setText(R.string.dialog_logout_kicked_title);

        leaveButton = findViewById(R.id.tv_leave);
        leaveButton.setText(R.string.log_in_later);
        leaveButton.setOnClickListener(this::onLeaveClicked);

        continueButton = findViewById(R.id.tv_continue);
        continueButton.setText(R.string.log_in_again);
        continueButton.setOnClickListener(this::onContinueClicked);
    }

    private void onLeaveClicked(View v) {
        notifyLeave();
    }

    private void onContinueClicked(View v) {
        notifyContinue();
    }

    private void notifyLeave() {
        // Dismissing before the callback means a listener that opens another screen or dialog does
        // so with this one already gone.
        dismiss();
        if (listener != null) {
            listener.onLogout();
        }
    }

    /**
     * Same order as notifyLeave: dismiss, then call onLogin if a listener is set.
     */
    private void notifyContinue() {
        dismiss();
        if (listener != null) {
            listener.onLogin();
        }
    }

}
