/*
 * Binds one pack cover cell in either a challenge or a regular layout and opens the matching pack
 * screen on click. The layout id chosen from isChallenge must match the binding class cast in
 * bindAt. Both paths feed bindViews, which sets the texts and loads the cover with Glide while a
 * loading view is shown.
 */
package com.minovex.business.daily.cover;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.activities.ChildsDayActionActivity;
import com.minovex.business.activities.FlexibleActivitiesActivity;
import com.minovex.business.daily.entity.GroupPaintBean;
import com.minovex.business.daily.pack.DailySecondaryActivity;
import com.minovex.business.home.analytics.HomeAnalytics;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.common.analyze.Analytics;
import com.minovex.databinding.DailyItemCoverBinding;
import com.minovex.databinding.ItemDailyChallengeBinding;

public class GroupPaintCoverItem extends ItemBase {

    /**
     * Read by DailyCoverListItem to get the pack id for exposure logging.
     */
    public GroupPaintBean getPaintGroup() {
        return paintGroup;
    }

    public GroupPaintBean paintGroup;
    private boolean isChallenge;

    public GroupPaintCoverItem(String pageId, GroupPaintBean groupPaintBean, boolean isChallenge) {
        this.paintGroup = groupPaintBean;
        this.isChallenge = isChallenge;
        // Built once per item and captures pageId, so rebinding reuses the same listener without
        // keeping pageId in a field.
        coverClickListener = v -> {
            onItemClick(groupPaintBean, pageId,  isChallenge, v);
        };
    }


    private final View.OnClickListener coverClickListener;

    @Override
    public int getLayoutId() {
        return isChallenge ? R.layout.item_daily_challenge : R.layout.daily_item_cover;
    }

    /**
     * Logs three analytics events with the pack id and page id, then routes the tap. Challenge
     * cells with one specific pack id open ChildsDayActionActivity, other challenge cells open
     * FlexibleActivitiesActivity, and regular cells open DailySecondaryActivity.
     */
    private static void onItemClick(GroupPaintBean bean, String pageId, boolean isChallenge, View v) {
        HomeAnalytics.getInstance().logEventLegacy("explore_content", "click_normal", bean.getPackId());

        Analytics.trackEventWithParams("scr_pack_v2", "clk_pack_from_daily", "pack_" + bean.getPackId());
        PbnAnalyze.NewDailyScreen.logValueEvent(pageId);

        if (isChallenge) {
            if ("2020childrensday".equals(bean.getPackId())) {
                ChildsDayActionActivity.start(v.getContext(), pageId, bean.getPackId(), false);
            } else {
                FlexibleActivitiesActivity.start(v.getContext(), pageId, bean.getPackId(), false);
            }
        } else {
            DailySecondaryActivity.start(v.getContext(), pageId, bean.getPackId(), false);
        }
    }

    @Override
    public void bindAt(ViewDataBinding holder, int position) {
        // Set on the root view so a tap anywhere on the cell opens the pack.
        holder.getRoot().setOnClickListener(coverClickListener);
        if (isChallenge) {
            ItemDailyChallengeBinding binding = (ItemDailyChallengeBinding) holder;
            // The challenge layout has no label view, so null is passed and bindViews skips the
            // label.
            bindViews(binding.topicName, null, binding.progressBar, binding.ivImage);
        } else {
            DailyItemCoverBinding binding = (DailyItemCoverBinding) holder;
            bindViews(binding.topicText, binding.labelText, binding.loadingView, binding.coverImage);
        }
    }

    private void bindViews(TextView subject, TextView sub_t, View loadingView, ImageView iv_cover) {
        subject.setText(paintGroup.getTopicName());

        if (sub_t != null) {
            // An empty or null label hides the view; both branches set visibility, so a recycled
            // cell never keeps the previous pack's label state.
            if (TextUtils.isEmpty(paintGroup.getLabel())) {
                sub_t.setVisibility(View.GONE);
            } else {
                sub_t.setVisibility(View.VISIBLE);
                sub_t.setText(paintGroup.getLabel());
            }
        }

        // Shown before each load and hidden in both listener callbacks, so it disappears on
        // success and on failure.
        loadingView.setVisibility(View.VISIBLE);
        GlideApp.with(iv_cover.getContext())
                .load(paintGroup.getCover())
                .placeholder(R.drawable.artist_placeholder)
                .error(R.drawable.artist_placeholder)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the placeholder drawable is centered without cropping, while
                        // a loaded cover is center-cropped.
                        iv_cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        loadingView.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        iv_cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        loadingView.setVisibility(View.GONE);
                        // Returning false lets Glide still put the loaded image or the error
                        // drawable into the view.
                        return false;
                    }
                }).into(iv_cover);
    }


}
