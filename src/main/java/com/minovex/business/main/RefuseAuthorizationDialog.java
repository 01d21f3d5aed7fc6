/*
 * Full-screen dialog with a single action button that logs show and click events. On each click it
 * runs the Runnable supplied by the caller. PermissionDialog uses it as its guide and passes code
 * that re-checks permissions, requests them or opens settings.
 */
package com.minovex.business.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.minovex.R;
import com.minovex.common.analyze.Analytics;
import com.minovex.ui.dialog.BaseDialog;

public class RefuseAuthorizationDialog extends BaseDialog {

    /**
     * Runs on every click. The dialog does not dismiss itself, so callers keep the instance that
     * showDialog returns in order to close it.
     */
    private Runnable onRefuse;

    public RefuseAuthorizationDialog(Activity activity, Runnable r) {
        super(activity, R.style.ColorImgPrepareDialog);
        this.onRefuse = r;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_ppd_second);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.tv_action).setOnClickListener(this::onConfirmClick);
        // Back presses and outside taps are ignored, so the button is the only way to act on the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Analytics.trackEventDefault("dlg_refuse_authorization", "show");
    }

    private void onConfirmClick(View v) {
        Analytics.trackEventDefault("dlg_refuse_authorization", "click");
        if (onRefuse != null) {
            onRefuse.run();
        }
    }

    public static RefuseAuthorizationDialog showDialog(Activity activity, Runnable r){
        RefuseAuthorizationDialog dialog = new RefuseAuthorizationDialog(activity, r);
        dialog.show();
        return dialog;
    }
}
