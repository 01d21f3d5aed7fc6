/*
 * Shows a notice dialog styled for one of two themes, which dismisses itself AUTO_DISMISS_DELAY
 * milliseconds after show unless it is closed first. onCreate picks the background, close icon and
 * tip colour by style. dismiss cancels any pending timer.
 */
package com.minovex.business.library.theme.themeaction.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.ui.dialog.BaseDialog;
import com.minovex.ui.widget.RubikTextView;

public class NoTimeThemeActionDialog extends BaseDialog {
    private static final int AUTO_DISMISS_DELAY = 10000;
    public static final int STYLE_PEACH = 1;
    public static final int STYLE_GIRL = 2;

    private ImageView closeButton;
    private ImageView backgroundView;
    private RubikTextView tipText;

    /**
     * The no-argument Handler uses the looper of the constructing thread, so the timed dismiss
     * runs there.
     */
    private Handler handler = new Handler();
    private int style;


    public NoTimeThemeActionDialog(Activity context, int style) {
        super(context, R.style.ColorImgPrepareDialog);
        this.style = style;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tap outside, like the timer, closes through dismiss and not closeDialog, so no close
        // event is logged.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_theme_action_no_time);
        closeButton = findViewById(R.id.iv_dismiss);
        backgroundView = findViewById(R.id.iv_content);
        tipText = findViewById(R.id.tv_center_tip);

        closeButton.setOnClickListener(this::onCloseClicked);
        if (style == STYLE_PEACH) {
            backgroundView.setImageResource(R.drawable.ic_theme_action_peach_no_time_dialog_bg);
            closeButton.setImageResource(R.drawable.ic_theme_action_peach_no_time_dialog_exit);
            tipText.setTextColor(getContext().getResources().getColor(R.color.color_FF2B64));

        } else {
            backgroundView.setImageResource(R.drawable.ic_theme_action_girl_no_time_dialog_bg);
            closeButton.setImageResource(R.drawable.ic_theme_action_girl_no_time_dialog_exit);
            tipText.setTextColor(getContext().getResources().getColor(R.color.color_FFE94B3D));
        }
    }

    private void onCloseClicked(View view) {
        closeDialog();
    }

    public void closeDialog() {
        if (style == STYLE_GIRL) {
            PbnAnalyze.FreeThemeScreen.logNoTimeClose();
        }
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        if (style == STYLE_GIRL) {
            PbnAnalyze.FreeThemeScreen.logNoTimeShow();
        }
        // Clearing earlier callbacks means a repeated show restarts the 10 s countdown instead of
        // adding a second one.
        handler.removeCallbacksAndMessages(null);
        // dismiss automatically after a delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, AUTO_DISMISS_DELAY);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Without this, a timer left pending after an early close would call dismiss again later.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
