/*
 * Caches the views of a news list screen so callers reach the root layout, recycler and loading
 * overlay without repeated lookups; containerView is the inflated view that was passed in.
 */
package com.minovex.business.news;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;

final class NewsListHolder {
    final View containerView;
    final FrameLayout rootLayout;
    final RecyclerView recyclerView;
    final FrameLayout progressBar;

    NewsListHolder(View itemView) {
        this.containerView = itemView;
        this.rootLayout = itemView.findViewById(R.id.rootLayout);
        this.recyclerView = itemView.findViewById(R.id.recyclerView);
        this.progressBar = itemView.findViewById(R.id.progressBar);
    }
}
