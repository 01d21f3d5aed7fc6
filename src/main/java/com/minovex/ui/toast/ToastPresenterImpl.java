/*
 * Shows at most one short CustomToast from this presenter at a time, centered near the top of the
 * screen. Sizes are picked once in the constructor from tablet or phone dimension resources. Each
 * show cancels the previous toast and builds a fresh toast and TextView, so messageView always
 * points to the latest toast's view. showResId resolves the string and hands it to show.
 */
package com.minovex.ui.toast;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.minovex.R;
import com.minovex.common.util.AppUtils;
import com.minovex.library.base.CustomToast;

/**
 * Toast shown near the top of the screen with a styled message view.
 */
public class ToastPresenterImpl extends ToastPresenter {

    /**
     * Always the application context, taken in the constructor.
     */
    private Context context;

    private Toast toast;
    private TextView messageView;
    /**
     * Pixel sizes fixed at construction; textSize is applied in pixels, not sp.
     */
    private final int width, minHeight, textSize, yOffset;

    public ToastPresenterImpl(Context context) {
        this.context = context.getApplicationContext();
        Resources resources = context.getResources();
        if (AppUtils.isTablet(context)) {
            width = resources.getDimensionPixelSize(R.dimen.s270);
            minHeight = resources.getDimensionPixelSize(R.dimen.s75);
            textSize = resources.getDimensionPixelSize(R.dimen.s20);
            yOffset = resources.getDimensionPixelSize(R.dimen.s77);
        } else {
            width = resources.getDimensionPixelSize(R.dimen.s250);
            minHeight = resources.getDimensionPixelSize(R.dimen.s50);
            textSize = resources.getDimensionPixelSize(R.dimen.s14);
            // The density is cast to int before multiplying, so on a 2.75 density screen 2 * 24 =
            // 48 px is subtracted, not 66.
            yOffset = resources.getDimensionPixelSize(R.dimen.s77)
                    - (int) resources.getDisplayMetrics().density * 24;
        }
    }

    private void buildToast() {
        Context context = this.context.getApplicationContext();
        toast = new CustomToast(context);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        // createMessageView also assigns messageView, which show relies on right after buildToast.
        View view = createMessageView(this.context);
        toast.setView(view);
        toast.setMargin(0f, 0f);
    }

    @Override
    public void show(final String text) {
        // Cancelling first means a rapid second call replaces the visible toast instead of queuing
        // behind it.
        if (toast != null) {
            toast.cancel();
        }
        buildToast();
        messageView.setText(text);
        // The minimum size is set on each show because every call creates a new TextView.
        messageView.setMinWidth(width);
        messageView.setMinHeight(minHeight);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void showResId(final int resId) {
        String text = context.getString(resId);
        show(text);
    }

    @Override
    public void cancel() {
        // Cancels only the latest toast; a presenter that never showed anything does nothing.
        if (toast != null) {
            toast.cancel();
        }
    }

    private View createMessageView(Context context) {
        Resources res = context.getResources();
        int padding_v = res.getDimensionPixelSize(R.dimen.s8);
        int padding_h = res.getDimensionPixelSize(R.dimen.s28);

        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding(padding_h, padding_v, padding_h, padding_v);
        // textSize already holds pixels from getDimensionPixelSize, so the PX unit keeps it from
        // being scaled again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(0xFFFFFFFF);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.bg_toast2);
        messageView = textView;
        return textView;
    }
}
