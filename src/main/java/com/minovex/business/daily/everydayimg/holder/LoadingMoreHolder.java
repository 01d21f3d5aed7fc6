/*
 * Holder whose constructor creates a vertical loading view from LoadingViews and makes it the only
 * child of the R.id.fl FrameLayout, removing whatever that frame held before.
 */
package com.minovex.business.daily.everydayimg.holder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.minovex.R;
import com.minovex.business.daily.everydayimg.other.AbsDailyHolder;
import com.minovex.common.widget.LoadingViews;

public class LoadingMoreHolder extends AbsDailyHolder {
    private View loadingView;

    public LoadingMoreHolder(@NonNull View itemView) {
        super(itemView);

        if (loadingView == null) {
            loadingView = LoadingViews.createVerticalLoader(itemView.getContext());
        }

        FrameLayout fl = itemView.findViewById(R.id.fl);
        fl.removeAllViews();
        fl.addView(loadingView);
    }
}
