/*
 * Looks up the jigsaw activity's toolbar and header views once by id and keeps them in
 * package-visible fields, so other classes in the package, such as the countdown, can change them
 * directly. The activity's content view must already be set, or each lookup returns null.
 */
package com.minovex.business.packs;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minovex.R;

public final class ToolbarViews {

    FrameLayout backContainer;
    ImageView backButton;
    ImageView titleImage;
    ImageView leftDecor;
    ImageView rightDecor;
    LinearLayout timerContainer;
    TextView timeText;
    FrameLayout contentContainer;
    TextView descText;
    FrameLayout shareContainer;

    ToolbarViews(JigsawActivity activity) {
        backContainer = activity.findViewById(R.id.f_back);
        backButton = activity.findViewById(R.id.iv_back);
        titleImage = activity.findViewById(R.id.iv_title);
        leftDecor = activity.findViewById(R.id.iv_jigsaw_left);
        rightDecor = activity.findViewById(R.id.iv_jigsaw_right);
        timerContainer = activity.findViewById(R.id.f_timer);
        timeText = activity.findViewById(R.id.tv_time);
        contentContainer = activity.findViewById(R.id.f_content);
        descText = activity.findViewById(R.id.tv_desc);
        shareContainer = activity.findViewById(R.id.f_share);
    }

    /**
     * Makes the back, title, timer, content and share views visible; the side decorations and the
     * description text keep their current visibility.
     */
    private void showAll() {
        backContainer.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        titleImage.setVisibility(View.VISIBLE);
        timerContainer.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.VISIBLE);
        shareContainer.setVisibility(View.VISIBLE);
    }
}
