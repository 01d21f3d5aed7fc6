/*
 * A popup that inflates pop_draw_menu and measures its height up front. It shows at the right edge
 * of the window, just above an anchor view. A tap on its root layout runs the Runnable passed in.
 */
package com.minovex.business.color.draw.replay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.minovex.R;

public class DrawMenuPopup extends PopupWindow {

    private LinearLayout rootLayout;
    private TextView messageText;
    private final int menuHeight;

    public DrawMenuPopup(final Context context, Runnable clickRunnable) {
        super(context);
        setWidth(RadioGroup.LayoutParams.WRAP_CONTENT);
        setHeight(RadioGroup.LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_draw_menu, null);
        // Measuring with unspecified specs gives the natural size before the popup is ever shown;
        // showAboveView needs that height.
        contentView.measure(0,0);
        setContentView(contentView);
        menuHeight = getContentView().getMeasuredHeight();

        // A background drawable is set so that touches outside the popup can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        update();

        rootLayout = contentView.findViewById(R.id.l_root);
        messageText = contentView.findViewById(R.id.tv_msg);

        rootLayout.setOnClickListener(v -> clickRunnable.run());
    }

    @SuppressLint("ClickableViewAccessibility")
    public void showAboveView(Activity activity, View anchorView) {
        int[] loc = new int[2];
        anchorView.getLocationInWindow(loc);
        // y is the anchor's top minus the menu height. Example: anchor at 800 px and menu 120 px
        // gives 680, so the popup's bottom meets the anchor's top. RIGHT gravity with x 0 pins it
        // to the right edge.
        showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, 0, loc[1] - menuHeight);
    }

    public void setRootBackgroundRes(int resId) {
        rootLayout.setBackgroundResource(resId);
    }

}
