/*
 * RecyclerView item animator that keeps DefaultItemAnimator's animations but sets fixed durations.
 * Add, change and move take 250 ms each, and removal takes 500 ms, so removals run twice as long
 * as the others.
 */
package com.minovex.common.widget;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryDefaultRcAnimator extends DefaultItemAnimator {
    private static final long ADD_DURATION = 250L;
    private static final long REMOVE_DURATION = 500L;
    private static final long CHANGE_DURATION = 250L;
    private static final long MOVE_DURATION = 250L;

    public static RecyclerView.ItemAnimator create() {
        return new GalleryDefaultRcAnimator();
    }

    public GalleryDefaultRcAnimator() {
        setAddDuration(ADD_DURATION);
        setChangeDuration(CHANGE_DURATION);
        setMoveDuration(MOVE_DURATION);
        setRemoveDuration(REMOVE_DURATION);
    }
}
