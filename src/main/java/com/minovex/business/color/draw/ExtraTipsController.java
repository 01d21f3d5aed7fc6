/*
 * Schedules a floating tips view to slide into a container after default delays, shows a reverse
 * progress ring while the tip is visible, and slides it out when the progress completes. A
 * TaskHandleController on the supplied handler drives the show task: onPause cancels it and
 * onResume reschedules it, with longer delays when the tip was already showing. The caller's
 * condition gates each show attempt, and when it fails, one 20-second retry is queued until the
 * next reschedule. After destroy, the finished flag stops any further show or automatic hide.
 */
package com.minovex.business.color.draw;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.color.tips.ProgressExIV;
import com.minovex.business.color.tips.TipsDefaults;
import com.minovex.business.color.tips.TipsProgressController;
import com.minovex.business.color.tips.TipsView;
import com.minovex.common.util.TaskHandleController;

import java.util.Arrays;

import pl.droidsonroids.gif.GifDrawable;

public class ExtraTipsController {
    interface TipsShowCondition{
        boolean shouldShow();
    }
    /**
     * A copy of the default delays, so rescheduleTask can overwrite its entries without changing
     * TipsDefaults.ANIM_DURATIONS.
     */
    long[] taskDelays = Arrays.copyOf(TipsDefaults.ANIM_DURATIONS, TipsDefaults.ANIM_DURATIONS.length);
    /**
     * Allows one 20-second retry in showTips per reschedule; rescheduleTask sets it back to true.
     */
    boolean ready = true;
    private final RelativeLayout container;
    private final Context context;
    private TipsShowCondition condition;
    private final TipsView tipsView;
    private boolean shown;
    private Animation showAnim;
    private Animation hideAnim;
    private GifDrawable tipsGif;
    private TipsProgressController progressController;
    private TaskHandleController delayedTask;
    private Handler handler;
    private View.OnClickListener clickListener;
    /**
     * Set only by destroy. Once it is true, showTips returns early and the progress-complete
     * runnable no longer hides the tip.
     */
    private boolean finished;
    private final Activity activity;

    /**
     * Cancels the pending show task. onPause calls this, and onResume schedules the task again
     * through rescheduleTask.
     */
    public void startTask() {
        delayedTask.cancel();
    }

    public ExtraTipsController(Activity activity,
                               RelativeLayout container,
                               View.OnClickListener clickListener,
                               TipsShowCondition condition, Handler handler) {
        this.container = container;
        this.context = container.getContext();
        this.clickListener = clickListener;
        this.condition = condition;
        this.handler = handler;
        final ExtraTipsController controller = this;
        // The task calls showTips on the given handler, and destroy tears it down.
        delayedTask = new TaskHandleController(this.handler, new Runnable() {
            @Override
            public void run() {
                controller.showTips();
            }
        }, "ExtraTipsTask");
        tipsGif = GifDrawable.createFromResource(context.getResources(), R.drawable.ex_tips_anim);
        tipsView = new TipsView(container.getContext(), tipsGif);
        tipsView.clearBackground();
        tipsView.refreshHints();
        tipsView.setReverseProgress(true);
        progressController = new TipsProgressController(tipsView);
        this.activity = activity;
    }

    /**
     * 重排Task
     */
    public void rescheduleTask() {
        if (shown) {
            float progress = ((ProgressExIV) tipsView.getIvHints()).getProgressPercent();
            // The extra delay grows as less progress remains: with progress 0.25, delayPercent is
            // 0.75 and extraDelay is 7500, which is added to every default entry before
            // scheduling.
            float delayPercent = 1 - progress;
            float extraDelay = delayPercent * 10000;
            for (int i = 0; i < taskDelays.length; i++) {
                long value = (long) (TipsDefaults.ANIM_DURATIONS[i] + extraDelay);
                taskDelays[i] = value;
            }
            delayedTask.scheduleDelay(taskDelays);
        } else {
            delayedTask.scheduleDelay(TipsDefaults.ANIM_DURATIONS);
        }
        ready = true;
    }


    private void showTips() {
        if (!condition.shouldShow()) {
            // When ready is false a retry is already queued, so further failed checks simply
            // return.
            if(ready){delayedTask.scheduleDelay(20 * 1000L);ready = false;}
            return;
        }

        // Checked after the condition, so a failed condition queues its retry even while the tip
        // is shown.
        if (shown || finished) return;

        PbnAnalyze.HintPopupDialog.logShow();

        shown = true;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int yOffset = context.getResources().getDimensionPixelSize(R.dimen.s40);
        int topOffset = context.getResources().getDimensionPixelSize(R.dimen.s95);
        layoutParams.leftMargin = yOffset;
        layoutParams.topMargin = topOffset;
        // A view can have only one parent, so addView would throw if the tip were still attached
        // from an earlier show.
        if (tipsView.getParent() != null) {
            ((ViewGroup) tipsView.getParent()).removeView(tipsView);
        }
        container.addView(tipsView, layoutParams);

        // Slides in from 2.2 times the s40 margin to the left of its final spot, over 800 ms;
        // hiding uses the same distance.
        showAnim = new TranslateAnimation(-yOffset * 2.2f, 0, 0, 0);
        showAnim.setDuration(800);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showAnim = null;
                // Clicks are enabled only after the slide-in ends. The progress controller is then
                // stopped and started again, and its completion slides the tip out unless destroy
                // has run.
                tipsView.setOnClickListener(clickListener);
                progressController.stop();
                progressController.start(new Runnable() {
                    @Override
                    public void run() {
                        if (!finished) {
                            hideTips(true);
                        }
                    }
                });
                updateProgress();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tipsView.startAnimation(showAnim);
    }

    private void updateProgress() {
        tipsView.startRingCount(100);
    }

    public void hideTips(boolean animate) {
        // Returns early when the tip is not shown, so repeated calls do nothing.
        if (!shown) return;
        cancelAnimations();
        tipsView.setOnClickListener(null);
        progressController.stop();
        tipsGif.stop();
        tipsGif.reset();
        shown = false;

        if (animate) {
            int yOffset = context.getResources().getDimensionPixelSize(R.dimen.s40);
            hideAnim = new TranslateAnimation(0, -yOffset * 2.2f, 0, 0);
            hideAnim.setDuration(800);
            hideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The progress is reset only once the slide-out ends, together with removing
                    // the view.
                    tipsView.updateProgress(true, 0f);
                    container.removeView(tipsView);
                    hideAnim = null;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            tipsView.startAnimation(hideAnim);
        } else {
            container.removeView(tipsView);
        }
    }

    private void cancelAnimations() {
        if (hideAnim != null) {
            hideAnim.cancel();
            hideAnim = null;
        }
        if (showAnim != null) {
            showAnim.cancel();
            showAnim = null;
        }
    }

    public void onResume() {
        rescheduleTask();
    }

    public void onPause() {
        startTask();
    }

    public void destroy() {
        // The finished flag makes teardown run only once, and the task is destroyed first so no
        // later show can be scheduled.
        if(finished){return;}
        delayedTask.destroy();
        finished = true;
        progressController.stop();
        cancelAnimations();
        shown = false;
        tipsGif.stop();
        container.removeView(tipsView);
        tipsView.setOnClickListener(null);
        tipsView.release(activity);
    }

}
