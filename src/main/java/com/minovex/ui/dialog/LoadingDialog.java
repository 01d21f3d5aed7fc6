/*
 * Loading indicator with no buttons; outside touches do not close it, so it stays until code
 * dismisses it or back is pressed.
 */
package com.minovex.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import com.minovex.R;

public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context,R.style.ColorImgPrepareDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.dialog_loading);
         setCanceledOnTouchOutside(false);
    }
}
