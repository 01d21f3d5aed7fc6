/*
 * Builds the bold section title shown as the first row of the news list: a RubikTextView wrapped
 * in a FrameLayout so that its start, top and bottom margins, read from dimension resources, take
 * effect.
 */
package com.minovex.business.news;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.StringRes;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

class NewsTitleFactory {

     static View createTitleView(Context context, @StringRes int titleId) {
        Resources resources = context.getResources();
        String title = resources.getString(titleId);
        // getDimensionPixelSize already returns pixels, so the size is applied below with
        // COMPLEX_UNIT_PX; using SP there would scale it a second time.
        int titleTextSize = resources.getDimensionPixelSize(R.dimen.s24);
        int marginTop = resources.getDimensionPixelSize(R.dimen.s21);
        int marginStart = resources.getDimensionPixelSize(R.dimen.s18);
        int bottomSize = resources.getDimensionPixelSize(R.dimen.s11);

        RubikTextView titleView = new RubikTextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        titleView.setText(title);
        titleView.setTextColor(resources.getColor(R.color.colorBlack));
        titleView.setFontType(RubikTextView.TYPE_BOLD);
        // The wrapper gives the title's margins a parent that applies them; callers receive the
        // container, not the text view.
        FrameLayout container = new FrameLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMarginStart(marginStart);
        lp.topMargin = marginTop;
        lp.bottomMargin = bottomSize;
        container.addView(titleView, lp);
        return container;
    }
}
