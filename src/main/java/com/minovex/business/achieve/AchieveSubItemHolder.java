/*
 * Shows one sub item of a card: progress, title, level, description, hint reward and a reward
 * button styled by claim state. bind fills progress through two counters from getProgress. It then
 * takes text and reward either per period or from the plain task, and styles the button as
 * claimable, claimed or locked. A looping pulse runs on the button only in the claimable state.
 * Every bind cancels any earlier pulse first, so a recycled holder stops animating.
 */
package com.minovex.business.achieve;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.ads.AdCounter;
import com.minovex.business.daily.everydayimg.util.DampedOscillationInterpolator;
import com.minovex.common.widget.ShapeConstraintLayout;
import com.minovex.data.userachieve.AchieveTaskType;
import com.minovex.data.userachieve.IAchieveTask;
import com.minovex.data.userachieve.task.PeriodAchieveTask;

import java.util.Locale;

class AchieveSubItemHolder extends RecyclerView.ViewHolder {
    public View root;
    public TextView titleText;
    private ImageView honorImage;
    private TextView levelText;
    public TextView descText;
    public TextView processText;
    public ProgressBar progressBar;
    public ShapeConstraintLayout tipsContainer;
    private ImageView tipsImage;
    public TextView hintText;
    /**
     * The current pulse animation, kept so stopShine can cancel it. Each startShine replaces it.
     */
    private AnimatorSet shineAnimator;
    private View hintTxtView;

    AchieveSubItemHolder(@NonNull View itemView) {
        super(itemView);
        root = itemView;

        titleText = itemView.findViewById(R.id.title);
        honorImage = itemView.findViewById(R.id.imageView);
        levelText = itemView.findViewById(R.id.tv_level);
        descText = itemView.findViewById(R.id.des);
        processText = itemView.findViewById(R.id.process);
        progressBar = itemView.findViewById(R.id.progressBar);
        tipsContainer = itemView.findViewById(R.id.tipsViewContain);
        tipsImage = itemView.findViewById(R.id.tipsView);
        hintText = itemView.findViewById(R.id.hint);
        hintTxtView = itemView.findViewById(R.id.hintTxt);
    }

    void bind(IAchieveTask task, int position) {
        boolean hasPeriod = task.getType() == AchieveTaskType.PERIOD;
        AdCounter progress = new AdCounter();
        AdCounter total = new AdCounter();
        task.getProgress(progress, total);
        // The max is set before the progress so the new progress is not clamped against an older,
        // smaller max.
        progressBar.setMax(total.count);
        progressBar.setProgress(progress.count);
        titleText.setText(task.getName());
        processText.setText(String.format(itemView.getContext().getResources().getString(R.string.achieve_progress), progress.count, total.count));

        // Cancels any pulse left over from the holder's previous bind before it is restyled.
        stopShine();

        int hintCount = 0;
        if (hasPeriod) {
            PeriodAchieveTask periodTask = (PeriodAchieveTask) task;
            // The level is one-based, so index 0 shows "1". The description and reward use the sub
            // item index as the period.
            levelText.setText(String.valueOf(position + 1));
            descText.setText(periodTask.getDescribeByPeriod(position));
            hintCount = periodTask.getPeriodReward(position);
        } else {
            levelText.setText("");
            descText.setText(task.getDescribe());
            hintCount = task.getRewardHintCnt();
        }
        // A reward of 3 shows as "+3".
        hintText.setText(String.format(Locale.getDefault(), "+%d", hintCount));

        // canClaim is checked first, so a task that can claim is shown as claimable even if
        // isClaimed is also true. The last branch is the locked look.
        if (task.canClaim()) {
            tipsContainer.setGradientColors(0xffff6f9a, 0xffff7fbb);
            tipsImage.setImageResource(R.drawable.ic_achieve_hints);
            honorImage.setBackgroundResource(task.getHonorsImage());
            startShine();
            hintTxtView.setVisibility(View.VISIBLE);

        } else if (task.isClaimed()) {
            tipsContainer.setGradientColors(0xff5ad974, 0xff64e086);
            tipsImage.setImageResource(R.drawable.ic_achieve_ok);
            honorImage.setBackgroundResource(task.getHonorsImage());
            // A claimed item shows no reward count, and its hint label is hidden.
            hintText.setText("");
            hintTxtView.setVisibility(View.GONE);

        } else {
            tipsContainer.setFillColor(0xffc8c8c8);
            tipsImage.setImageResource(R.drawable.ic_achieve_hints);
            honorImage.setBackgroundResource(task.getLockImage());
            hintTxtView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scales the button 1 → 1.2 → 1 on both axes over 2500 ms with a damped interpolator. Repeat
     * is set on each child animator because AnimatorSet has no repeat of its own, and -1 repeats
     * indefinitely.
     */
    private void startShine() {
        ObjectAnimator scalex = ObjectAnimator.ofFloat(tipsContainer, View.SCALE_X, 1f, 1.2f, 1f);
        ObjectAnimator scaley = ObjectAnimator.ofFloat(tipsContainer, View.SCALE_Y, 1f, 1.2f, 1f);
        shineAnimator = new AnimatorSet();
        shineAnimator.playTogether(scalex, scaley);
        scalex.setRepeatCount(-1);
        scaley.setRepeatCount(-1);
        DampedOscillationInterpolator interpolator = new DampedOscillationInterpolator(0.2, 20);
        shineAnimator.setInterpolator(interpolator);
        shineAnimator.setDuration(2500);
        shineAnimator.setTarget(tipsContainer);
        shineAnimator.start();
    }

    /**
     * The animator is null until the first startShine, so the first bind has nothing to cancel.
     */
    private void stopShine() {
        if (shineAnimator != null) {
            shineAnimator.cancel();
        }
    }
}
