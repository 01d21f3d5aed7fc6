/*
 * One pack row in the group list: it shows the cover, topic name and optional label, and opens the
 * pack on tap while logging analytics. isChallenge chooses the layout, the binding class used in
 * bindAt, and which screen openPack starts. The click listener is built once in the constructor
 * and captures the group's pack id as the source id.
 */
package com.minovex.business.daily.cover.details;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.activities.ChildsDayActionActivity;
import com.minovex.business.activities.FlexibleActivitiesActivity;
import com.minovex.business.daily.entity.GroupPaintBean;
import com.minovex.business.daily.pack.DailySecondaryActivity;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.common.analyze.Analytics;
import com.minovex.databinding.ItemPaintPackBinding;
import com.minovex.databinding.ItemPaintPackChallengeBinding;

public class PaintPackItem extends ItemBase {

    private GroupPaintBean paintBean;


    private boolean isChallenge;
    private Activity activity;

    public GroupPaintBean getPaintBean() {
        return paintBean;
    }

    public PaintPackItem(String packId, GroupPaintBean paintBean, Activity activity, boolean isChallenge) {
        this.paintBean = paintBean;
        this.activity = activity;
        this.isChallenge = isChallenge;
        // The lambda captures the constructor arguments, so later binds reuse the same pack and
        // source id.
        clickListener = view -> openPack(isChallenge, paintBean, packId, view);
    }

    private static void openPack(boolean isChallenge, GroupPaintBean paintBean, String fromId, View view) {
        if (isChallenge) {
            // Among challenge packs, only the 2020childrensday id opens its own activity, and
            // every other challenge pack opens the flexible activities screen. Non-challenge packs
            // open the daily secondary screen.
            if ("2020childrensday".equals(paintBean.getPackId())) {
                ChildsDayActionActivity.start(view.getContext(), fromId, paintBean.getPackId(), false);
            } else {
                FlexibleActivitiesActivity.start(view.getContext(), fromId, paintBean.getPackId(), false);
            }
        } else {
            DailySecondaryActivity.start(view.getContext(), fromId, paintBean.getPackId(), false);
        }
        // Both events fire after navigation starts, in every branch.
        Analytics.trackEventWithParams("scr_pack_v2", "clk_pack_from_more", "pack_" + paintBean.getPackId());
        PbnAnalyze.CategoryScreen.logPackAction(paintBean.getPackId());
    }

    @Override
    public int getLayoutId() {
        // bindAt casts to the binding class matching this choice, so the two must stay in step.
        if (isChallenge) {
            return R.layout.item_paint_pack_challenge;
        }
        return R.layout.item_paint_pack;
    }

    @Override
    public void bindAt(ViewDataBinding binding, int currentRelativePosition) {
        // The listener is set on every bind because the row view may previously have belonged to
        // another pack.
        binding.getRoot().setOnClickListener(clickListener);
        if (isChallenge) {
            ItemPaintPackChallengeBinding challengeBinding = (ItemPaintPackChallengeBinding) binding;
            bindCover(challengeBinding.name, challengeBinding.label, challengeBinding.cover);
        } else {
            ItemPaintPackBinding packBinding = (ItemPaintPackBinding) binding;
            bindCover(packBinding.name, packBinding.label, packBinding.cover);
        }
    }

    private void bindCover(TextView title, TextView label, ImageView imageView) {
        // The request is tied to the activity and shows a placeholder until the center-cropped
        // cover loads.
        GlideApp.with(activity)
                .load(paintBean.getCover())
                .centerCrop()
                .placeholder(R.drawable.paint_pack_placeholder)
                .into(imageView);
        title.setText(paintBean.getTopicName());
        // Visibility is set in both branches so a reused row does not keep an earlier pack's
        // label.
        if (!TextUtils.isEmpty(paintBean.getLabel())) {
            label.setText(paintBean.getLabel());
            label.setVisibility(View.VISIBLE);
        } else {
            label.setVisibility(View.GONE);
        }
    }

}
