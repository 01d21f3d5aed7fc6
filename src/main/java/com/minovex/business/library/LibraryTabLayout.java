/*
 * Styles a SmartTabLayout with the current skin's accent-coloured indicator, vertical padding, and
 * bold tabs with top and bottom margins. In right-to-left layouts, the first layout pass that
 * finds tabs scrolls once to the far end of the strip.
 */
package com.minovex.business.library;

import com.minovex.library.base.AppUtils;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.common.skin.SkinManager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class LibraryTabLayout extends SmartTabLayout {

    private Context context;
    /**
     * Also works as a one-shot flag: onLayout clears it before its first scroll.
     */
    private boolean isRtl = false;

    public LibraryTabLayout(Context context) {
        super(context);
        applyStyle();
        this.context = context;
    }

    public LibraryTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
        this.context = context;
    }

    public LibraryTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
        this.context = context;
    }

    private void applyStyle() {

        isRtl = AppUtils.isRtlLayout();

        // The skin supplies a colour resource id, which is resolved here into a colour value.
        setSelectedIndicatorColors(getResources().getColor(SkinManager.getInstance().getCurrentSkin().getAccentColor()));
        setPadding(0, getContext().getResources().getDimensionPixelSize(R.dimen.s10), 0, getContext().getResources().getDimensionPixelSize(R.dimen.s6));
    }

    @Override
    protected TextView createDefaultTabView(CharSequence text) {
        TextView textView = super.createDefaultTabView(text);
        textView.setTypeface(null, Typeface.BOLD);
        // Margins set here are added to each tab's own size inside the strip.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
        // This cast needs super.createDefaultTabView to return a view whose layout params are
        // LinearLayout.LayoutParams.
        lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.s15);
        lp.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.s15);
        return textView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // in RTL, scroll once to the far end of the tab strip
        if (isRtl && getChildAt(0) instanceof ViewGroup && ((ViewGroup) getChildAt(0)).getChildCount() > 0) {
            try {
                // Cleared before scrolling, so later layout passes, or an exception below, never
                // repeat the scroll.
                isRtl = false;
                View tab0 = ((ViewGroup) getChildAt(0)).getChildAt(0);
                // Estimates the strip width as the first tab's width times the tab count, for
                // example 4 tabs of 200 px give 800; HorizontalScrollView clamps any overshoot to
                // the end.
                int width = tab0.getWidth() * ((ViewGroup) getChildAt(0)).getChildCount();
                scrollTo(width, 0);

                Logger.debug("LibraryTabLayout", "l:" + l + " t:" + t + " r:" + r + " b:" + b + " width:" + width);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
