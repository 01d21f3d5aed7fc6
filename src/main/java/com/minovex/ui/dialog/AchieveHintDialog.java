/*
 * Bottom dialog announcing an achievement badge. The constructor stores the badge image, level,
 * description, button text and click listener, and onCreate binds them into the layout, using
 * layout or string defaults when a value is 0 or empty. Every analytics call is keyed by
 * achieveName. show logs a show event, and the main button logs an event before handing the click
 * to the caller's listener. A dismiss listener registered in the constructor logs a close on every
 * dismissal, whichever button caused it.
 */
package com.minovex.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;

public class AchieveHintDialog extends BaseDialog {
    private final int buttonTextRes;
    private final View.OnClickListener listener;
    private final String description;
    private final int badgeRes;
    private final int level;
    private String achieveName;

    public AchieveHintDialog(@NonNull Context context, String achieveName, int badgeRes, int level, int buttonTextRes, String description, View.OnClickListener listener) {
        super(context, R.style.ColorImgPrepareDialog);
        this.achieveName = achieveName;
        this.badgeRes = badgeRes;
        this.level = level;
        this.description = description;
        this.buttonTextRes = buttonTextRes;
        this.listener = listener;
        // The lambda captures the constructor argument, so the close event always uses the name
        // given at construction, even if the achieveName field is later reassigned.
        setOnDismissListener(dialog -> reportDismiss(achieveName, dialog));
    }

    private static void reportDismiss(String achieveName, DialogInterface dialog) {
        PbnAnalyze.DialogShowActions.logClose(achieveName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_achieve_hint);
        setCanceledOnTouchOutside(true);
        ImageView achieveImg = findViewById(R.id.achieve_img);
        if (badgeRes != 0) {
            achieveImg.setImageResource(badgeRes);
        }
        // A level of 0 or below leaves whatever the layout already shows in tv_level.
        if (level > 0) {
            ((TextView) findViewById(R.id.tv_level)).setText("" + level);
        }
        TextView descView = findViewById(R.id.tv_desc);
        if (!TextUtils.isEmpty(description)) {
            // The earn-badge string is appended directly with no added space. For example, "Finish
            // 5 pictures" is shown followed immediately by that resource text.
            descView.setText(description + getContext().getString(R.string.pbn_msg_to_earn_badge));
        }
        TextView btnView = findViewById(R.id.tv_btn);
        // A value of 0 means no button text was supplied, so the default get-now string is used.
        if (buttonTextRes == 0) {
            btnView.setText(R.string.achieve_btn_get_now);
        } else {
            btnView.setText(buttonTextRes);
        }
        btnView.setOnClickListener(this::onGetNowClicked);
        View closeView = findViewById(R.id.iv_close);
        assert closeView != null;
        closeView.setOnClickListener(this::onCloseClicked);
    }

    private void onGetNowClicked(View v) {
        // Dismissing first runs BaseDialog.dismiss, so the pending count drops and the next queued
        // dialog is requested before the caller's listener runs.
        dismiss();
        PbnAnalyze.DialogShowActions.logEvent(achieveName);
        listener.onClick(v);
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // Clears the window background so only the inflated layout is visible. This is set
            // after BaseDialog.show has opened and styled the window.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        PbnAnalyze.DialogShowActions.logShow(achieveName);
    }
}
