/*
 * Builds spinner containers in code. Each factory wraps a ProgressBar sized by the s30 dimension
 * in a FrameLayout, centers it, tints it pink on API 21 and later, and pads it by a third of its
 * size along one axis.
 */
package com.minovex.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.minovex.R;

public class LoadingViews {

    /**
     * The container spans the parent width and wraps its height, and the spinner gets top and
     * bottom margins of size / 3. With a 90 px size the strip is 30 + 90 + 30 = 150 px tall.
     */
    public static View createHorizontalLoader(Context cxt) {
        FrameLayout loader_parent = new FrameLayout(cxt);
        loader_parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(cxt);
        int size = cxt.getResources().getDimensionPixelSize(R.dimen.s30);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        int topMargin = size / 3;
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = topMargin;
        layoutParams.gravity = Gravity.CENTER;
        int color = cxt.getResources().getColor(R.color.colorPink);
        ColorStateList tintList = ColorStateList.valueOf(color);
        // setIndeterminateTintList exists only from API 21, so older devices keep the default
        // spinner color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateTintList(tintList);
        }
        loader_parent.addView(progressBar, layoutParams);
        return loader_parent;
    }

    /**
     * Mirrors the horizontal loader: the container fills the parent height and wraps its width,
     * and the size / 3 margins go on the left and right instead.
     */
    public static View createVerticalLoader(Context cxt) {
        FrameLayout loader_parent = new FrameLayout(cxt);
        loader_parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar progressBar = new ProgressBar(cxt);
        int size = cxt.getResources().getDimensionPixelSize(R.dimen.s30);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        int rightMargin = size / 3;
        layoutParams.leftMargin = rightMargin;
        layoutParams.rightMargin = rightMargin;
        layoutParams.gravity = Gravity.CENTER;
        int color = cxt.getResources().getColor(R.color.colorPink);
        ColorStateList tintList = ColorStateList.valueOf(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateTintList(tintList);
        }
        loader_parent.addView(progressBar, layoutParams);
        return loader_parent;
    }
}
