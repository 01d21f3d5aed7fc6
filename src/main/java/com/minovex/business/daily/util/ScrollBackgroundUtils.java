/*
 * Switches a header view's background as a RecyclerView scrolls. The header is transparent while
 * the first item is fully visible and shows a blurred title background otherwise.
 */
package com.minovex.business.daily.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;

public class ScrollBackgroundUtils {

    public static void bindScrollBackground(RecyclerView recyclerView, View view) {
        // Turns off the overscroll glow so it cannot show beneath the transparent header.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The RecyclerView must use a LinearLayoutManager; any other manager fails this
                // cast on the first scroll.
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                // This runs on every scroll callback, so the background is set again each time,
                // even when the state has not changed.
                if (layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    view.setBackgroundColor(PbnApplicationLike.getInstance().getResources().getColor(R.color.transparent));
                } else {
                    view.setBackground(PbnApplicationLike.getInstance().getResources().getDrawable(R.drawable.bg_blur_title));
                }
            }
        });
    }
}
