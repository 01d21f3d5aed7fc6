/*
 * Shows a full-screen out-of-memory dialog that can be launched from any code through the
 * application instance. It records a show event, and its only way out is the action button, which
 * exits the whole app.
 */
package com.minovex.oom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.base.BaseActivity;
import com.minovex.databinding.ActivityOomDialogBinding;

public class OomDialogActivity extends BaseActivity {
    private ActivityOomDialogBinding binding;

    public static void start() {
        Context context = PbnApplicationLike.getInstance();
        Intent intent = new Intent(context, OomDialogActivity.class);
        // NEW_TASK is required because the application context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.trackEvent("dlg_oom_show");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_oom_dialog);
        binding.actionButton.setOnClickListener(OomDialogActivity::onExitClick);
    }

    private static void onExitClick(View view) {
        PbnApplicationLike.exit();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes Back key events so the dialog cannot be dismissed and the user must use the
        // exit button.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
