/*
 * Shows a retry dialog with a transparent window; the only action, its try-again button, just
 * closes it, and an analytics show event is logged once the window exists.
 */
package com.minovex.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;

public class AbTestRetryDialog extends BaseDialog {

    public AbTestRetryDialog(@NonNull Context context) {
        super(context, R.style.VersionDialog);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // The show event is logged only when getWindow returns a window, and again on every
            // call to show.
            PbnAnalyze.NewVersionDialog.logShow();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ab_test_retry);
        // Touches outside do not close it, so the try-again button is the on-screen way out.
        setCanceledOnTouchOutside(false);

        findViewById(R.id.tv_try_again).setOnClickListener(this::onRetryClicked);
    }

    private void onRetryClicked(View v) {
        dismiss();
    }
}
