/*
 * Binds the gallery header card to one of two fixed themes, picked by whether ThemeManager reports
 * the peach theme as the first available one. Each bind first stops and clears the shimmer, then
 * sets the card and button artwork. The button takes one of three looks: the "get" look when
 * canPlayOnDay is true, a shadowed look when the theme is finished, or the normal look with the
 * shared shimmer running. The view state is then reported through Analytics.
 */
package com.minovex.business.library.gallery;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.library.theme.ThemeManager;
import com.minovex.common.analyze.Analytics;
import com.minovex.shimmer.Shimmer;
import com.minovex.shimmer.ShimmerFrameLayout;

public class LibraryGalleryHeadHolder extends RecyclerView.ViewHolder {

    /**
     * Theme identifiers compared with ThemeManager's first available theme; PEACH_ID selects the
     * peach layout and any other result falls back to the girl layout.
     */
    private static final String PEACH_ID = "5ee88092c4542050a1c8bbe3";
    private static final String GIRL_ID = "5e0d6e52d8cc017f896f26a7";

    public ImageView backgroundImage;
    private TextView enterButton;
    private TextView dateText;
    private TextView dateTitle;
    private ShimmerFrameLayout enterAnimLayout;
    private Shimmer shimmer;

    public LibraryGalleryHeadHolder(View itemView) {
        super(itemView);
        setIsRecyclable(true);
        backgroundImage = itemView.findViewById(R.id.imgv_bg);
        enterButton = itemView.findViewById(R.id.tv_enter);
        dateText = itemView.findViewById(R.id.tv_date);
        dateTitle = itemView.findViewById(R.id.tv_date_title);
        enterAnimLayout = itemView.findViewById(R.id.tv_enter_anim);
        // Built once per holder and reused by both bind paths. It is attached to enterAnimLayout
        // only when the button is in its normal, unfinished state.
        Shimmer.ColorHighlightBuilder shimmerBuilder = new Shimmer.ColorHighlightBuilder();
        shimmer = shimmerBuilder.setHighlightColor(0xAAFFFFFF)
                .setBaseAlpha(0.0F)
                .setDuration(2500L)
                .setAutoStart(true)
                .setRepeatCount(-1)
                .build();
    }

    /**
     * The position argument plays no part in choosing the theme; only ThemeManager's current state
     * decides it.
     */
    public void bindTheme(int position) {
        if (PEACH_ID.equals(ThemeManager.getInstance().getFirstAvailableThemeId())) {
            bindPeachTheme();
        } else {
            bindGirlTheme();
        }
    }

    private void bindPeachTheme() {
        // The "state" entry starts as "have_time" and is overwritten with "no_time" only in the
        // canPlayOnDay branch, so the finished and normal-button cases both report "have_time".
        Bundle bundle = new Bundle();
        bundle.putString("action", "show");
        bundle.putString("state", "have_time");
        dateText.setText(ThemeManager.getInstance().getThemeDescription(PEACH_ID));
        long lastUpdateTime = ThemeManager.getInstance().getLastUpdateTime();

        // The holder is recyclable, so an earlier bind may have left the shimmer running; stopping
        // and detaching it here means only the normal-button branch ends up animating.
        enterAnimLayout.stopShimmer();
        enterAnimLayout.setShimmer(null);

        backgroundImage.setBackgroundResource(R.drawable.img_peach_gallery_item_bg);
        // Set before the branch so the finished and normal cases keep the peach title, while the
        // canPlayOnDay branch replaces it with the "get" title.
        enterButton.setText(R.string.theme_peach_btn_title);
        if (ThemeManager.getInstance().canPlayOnDay(PEACH_ID, lastUpdateTime)) {
            enterButton
                    .setBackgroundResource(R.drawable.img_got_gallery_button_bg);
            enterButton.setText(R.string.theme_btn_get_title);
            bundle.putString("state", "no_time");
        } else {
            if (ThemeManager.getInstance().isThemeFinished(PEACH_ID)) {
                enterButton.setBackgroundResource(
                        R.drawable.img_peach_gallery_button_bg_shadow);
            } else {
                enterButton
                        .setBackgroundResource(R.drawable.img_peach_gallery_button_bg);
                enterAnimLayout.setShimmer(shimmer);
                enterAnimLayout.startShimmer();
            }
        }
        // Date colours and backgrounds are set after the branch, so every peach state shares the
        // same date styling.
        dateText.setTextColor(0xFFFF96B5);
        dateTitle.setBackgroundResource(R.drawable.bg_theme_date_title_peach);
        dateText.setBackgroundResource(R.drawable.bg_theme_date_peach);
        Analytics.trackEventBundle("v_peach_entrance", bundle);
    }

    private void bindGirlTheme() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "show");
        bundle.putString("state", "have_time");
        dateText.setText(ThemeManager.getInstance().getThemeDescription(GIRL_ID));
        long lastUpdateTime = ThemeManager.getInstance().getLastUpdateTime();

        // Same reset as the peach path, for the same reason, since both paths can run on one
        // recycled holder.
        enterAnimLayout.stopShimmer();
        enterAnimLayout.setShimmer(null);

        backgroundImage.setBackgroundResource(R.drawable.img_girl_gallery_item_bg);

        if (ThemeManager.getInstance().canPlayOnDay(GIRL_ID, lastUpdateTime)) {
            enterButton.setText(R.string.theme_btn_get_title);
            enterButton
                    .setBackgroundResource(R.drawable.img_got_gallery_button_bg);
            bundle.putString("state", "no_time");
        } else {
            if (ThemeManager.getInstance().isThemeFinished(GIRL_ID)) {
                // Unlike the peach path, the girl path sets the button text inside each branch
                // rather than once before it.
                enterButton.setText(R.string.theme_girl_btn_title);
                enterButton
                        .setBackgroundResource(R.drawable.img_girl_gallery_button_bg_shadow);
            } else {
                enterButton.setText(R.string.theme_girl_btn_title);
                enterButton
                        .setBackgroundResource(R.drawable.img_girl_gallery_button_bg);
                enterAnimLayout.setShimmer(shimmer);
                enterAnimLayout.startShimmer();
            }
        }
        dateText.setTextColor(0xFFE88676);
        dateTitle.setBackgroundResource(R.drawable.bg_theme_date_title_girl);
        dateText.setBackgroundResource(R.drawable.bg_theme_date_girl);

        // The event name differs from the peach path, but the bundle keys and state values are the
        // same.
        Analytics.trackEventBundle("v_free_theme_entrance", bundle);

    }
}
