/*
 * Keeps one shared network-error toast. showNetworkError builds the toast view from the error
 * image and the no-network text, then returns the shared instance without showing it, so the
 * caller must call showToast next. showToast cancels any earlier toast and shows a new centered
 * long one. dismissToast cancels that toast and drops the instance, so the next showNetworkError
 * starts fresh.
 */
package com.minovex.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.minovex.R;
import com.minovex.library.base.CustomToast;

public class NetworkErrorToast {
    static NetworkErrorToast instance;

    View toastView;

    CustomToast toast;

    private static NetworkErrorToast getInstance() {
        if (instance == null) {
            instance = new NetworkErrorToast();
        }
        return instance;
    }

    private void setView(View view) {
        toastView = view;
    }

    public boolean isShowing() {
        // True from showToast until cancelToast, whether or not the toast is still on screen.
        return toast != null;
    }

    public void showToast(Context context) {
        cancelToast();
        toast = new CustomToast(context);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void dismissToast() {
        if (instance == null) {
            return;
        }
        instance.cancelToast();
        instance = null;
    }

    public static NetworkErrorToast showNetworkError(Context context) {
        NetworkErrorToast networkErrorToast = NetworkErrorToast.getInstance();
        networkErrorToast.setView(createToastView(context, R.drawable.img_network_error2, R.string.pbn_err_library_not_network));
        return networkErrorToast;
    }


    private static View createToastView(Context context, int drawable, int msg) {
        // Inflated without a parent view; the toast hosts it.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_small, null);
        ImageView imageView = view.findViewById(R.id.background);
        imageView.setImageResource(drawable);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        tvMsg.setText(context.getText(msg));

        return view;
    }


}
