package com.minovex.start;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part, not the program's: for an app that targets an API below 30, as the manifest
 * does (29), Android's Toast.makeText gives the toast the system's text view, which
 * Toast.getView() hands back; Robolectric's toast never has one. Declared for every run in
 * robolectric.properties, this gives it that view, as a device does.
 */
@Implements(Toast.class)
public class TargetSdkToasts extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getResources().getString(resId), duration);
    }

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) {
            toast.setView(ToastPresenter.getTextToastView(context, text));
        }
        return toast;
    }
}
