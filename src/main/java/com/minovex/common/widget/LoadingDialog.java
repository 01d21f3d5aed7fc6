/*
 * Keeps at most one progress dialog on screen through a static reference. The show methods create,
 * register and show a non-cancelable dialog only when none is tracked and the activity is still
 * alive. dismissCurrent dismisses it and clears the reference so a later show can create a new
 * one.
 */
package com.minovex.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.minovex.R;

/**
 * 进度Dialog
 */
public class LoadingDialog extends Dialog {
    /**
     * Non-null while a dialog is tracked; both show methods return early while it is set.
     */
    private static LoadingDialog current;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.ProgressDialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.inflate_dialog_progress, null, false);
        setContentView(view);
        setCancelable(false);
    }

    public static void show(Activity cxt) {
        showWithCancelListener(cxt, null);
    }

    public static void showWithCancelListener(Activity cxt, DialogInterface.OnCancelListener listener) {
        try {
            if (current != null) {
                return;
            }
            // A destroyed activity cannot host a window, so nothing is created for it.
            if (cxt == null || cxt.isDestroyed()) {
                return;
            }
            current = new LoadingDialog(cxt);
            // The reference is cleared on cancel, before the caller's listener runs, so the next
            // show call can open a fresh dialog.
            current.setOnCancelListener(dialog -> onDialogCancelled(listener, dialog));
            current.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void onDialogCancelled(DialogInterface.OnCancelListener listener, DialogInterface dialog) {
        current = null;
        if (listener != null) {
            listener.onCancel(dialog);
        }
    }

    public static void dismissCurrent() {
        try {
            if (current != null) {
                current.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when dismiss throws, so a failed dismiss does not block later dialogs.
        current = null;
    }


}
