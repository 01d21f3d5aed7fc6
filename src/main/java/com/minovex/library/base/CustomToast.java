package com.minovex.library.base;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast; makeText is Toast's.
 */
public class CustomToast extends Toast {
    public CustomToast(Context context) {
        super(context);
    }
}
