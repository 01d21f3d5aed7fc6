/*
 * Shows a progress dialog with a waiting message, runs the given task once the dialog appears,
 * logs the elapsed milliseconds and then dismisses it.
 */
package com.minovex.business.color.share;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.minovex.PbnApplicationLike;
import com.minovex.R;

public class WaitingDialog {


    public void showWaitingDialog(Context context, Runnable runnable) {
        long s = System.currentTimeMillis();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(PbnApplicationLike.getInstance().getResources()
                .getString(R.string.pbn_shop_waiting));
        // The task runs inside the show callback on the main thread, so the dialog stays up while
        // it works, and dismissal waits until run() returns.
        dialog.setOnShowListener((DialogInterface di) -> {
           runnable.run();
            Log.i("cml",":" + (System.currentTimeMillis()-s));
            dialog.dismiss();
        });
        dialog.show();
    }
}
