/*
 * Shows an animated summary note for the current activity, reading its title, image URLs and
 * source tag from the shared static ActivityState. The two images load in parallel through Glide,
 * and a bundled drawable replaces any image that fails. When both images are ready, the back
 * action is blocked, the content appears, the envelope slides up from the bottom of the screen
 * after the first layout, the letter text prints, and then the close and share buttons fade in and
 * back works again. Sharing is throttled so that rapid taps trigger it only once.
 */
package com.minovex.business.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.util.ShareUtils;
import com.minovex.databinding.ActivityActivitiesSummaryBinding;
import com.minovex.library.base.DeviceUtils;
import com.minovex.net.retrofit.ResponseTransformers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

public class ActivitiesSummaryActivity extends BaseActivity {

    /**
     * Minimum gap between two accepted share taps.
     */
    private static final long CLICK_INTERVAL_MS = 1000L;
    private ActivityActivitiesSummaryBinding binding;
    /**
     * Cleared when the images are applied and set again in animateButtons, so back presses are
     * ignored during the intro sequence.
     */
    private boolean backEnabled = true;
    private long lastClickTime = 0;

    public static void start(Context context) {
        // showContent prints ActivityState.title, so with no title the screen is never opened and
        // the call silently does nothing.
        if (TextUtils.isEmpty(ActivityState.title)) {
            return;
        }
        context.startActivity(new Intent(context, ActivitiesSummaryActivity.class));
        // A pending transition can only be overridden on an Activity, so other contexts open the
        // screen with the default animation.
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.anim_activity_enter_bottom_to_top, R.anim.anim_activity_stay);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_activities_summary);
        loadImages();
        PbnAnalyze.ActivityNoteScreen.logShow(ActivityState.sourceTag);
    }

    @Override
    public void onBackPressed() {
        if (backEnabled) {
            super.onBackPressed();
            overridePendingTransition(R.anim.anim_activity_stay, R.anim.anim_activity_exit_top_to_bottom);
        }
    }

    private void loadImages() {
        binding.progressBar.setVisibility(View.VISIBLE);
        // zip emits only after both loads have emitted, pairing the bottom background as first and
        // the banner as second. Neither load can fail, because fetchDrawable substitutes the
        // default drawable.
        Disposable disposable = Observable.zip(loadDrawable(ActivityState.bottomBgUrl, R.drawable.ic_summary_content_bg),
                loadDrawable(ActivityState.bannerUrl, R.drawable.ic_summary_envelope_bg),
                Pair::new)
                .compose(ResponseTransformers.applySchedulers())
                .subscribe(this::applyImages);
        disposables.add(disposable);
    }

    /**
     * The Pair is raw, so each element is cast back to Drawable. The order matches the zip
     * arguments in loadImages.
     */
    private void applyImages(Pair imageDrawables) throws Exception {
        backEnabled = false;
        binding.contentBg.setImageDrawable((Drawable) imageDrawables.first);
        binding.envelopeBg.setBackground((Drawable) imageDrawables.second);
        showContent();
    }

    private Observable<Drawable> loadDrawable(String url, int defaultImageId) {
        return Observable.create(e -> fetchDrawable(url, defaultImageId, e));
    }

    /**
     * futureTarget.get() blocks the subscribing thread until Glide finishes. Any exception there
     * is swallowed and replaced by the resource drawable, so the emitter always receives exactly
     * one item and then completes.
     */
    private void fetchDrawable(String url, int defaultImageId, ObservableEmitter e) throws Exception {
        FutureTarget futureTarget = GlideApp.with(this).asDrawable().load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA).error(defaultImageId).submit();
        try {
            e.onNext(futureTarget.get());
        } catch (Exception ex) {
            e.onNext(getResources().getDrawable(defaultImageId));
        }
        e.onComplete();
    }

    private void showContent() {
        binding.progressBar.setVisibility(View.GONE);
        binding.contentRoot.setVisibility(View.VISIBLE);
        binding.letterContent.setPrintStyle(ActivityState.title);
        // The envelope position is only valid after layout, so the animation waits for the next
        // global layout. The listener removes itself so the slide runs only once.
        binding.rootFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                animateEnvelope();
                binding.rootFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        binding.closeButton.setOnClickListener(this::onBackClick);
        binding.shareButton.setOnClickListener(this::onShareClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onShareClick(View view) {
        share();
    }

    private void animateEnvelope() {
        int maxTrans = DeviceUtils.getScreenHeight(this);
        int[] loc = new int[2];
        binding.envelopeBg.getLocationOnScreen(loc);
        // Starts the envelope with its top at the bottom edge of the screen. For example, with a
        // screen height of 1920 and the envelope top at y=600, it starts 1320 px lower and slides
        // back to 0 over one second.
        float animFrom = (float) (maxTrans - loc[1]);
        binding.envelopeBg.setTranslationY(animFrom);
        binding.envelopeBg.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.envelopeBg, View.TRANSLATION_Y, animFrom, 0);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(1000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The printing starts only after the envelope has landed, and the buttons appear
                // only after the printing ends.
                binding.letterContent.setOnPrintEndListener(() -> onPrintEnd());
                binding.letterContent.startPrint();
            }

            private void onPrintEnd() {
                animateButtons();
            }
        });
        animator.start();
    }

    private void animateButtons() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeIn(binding.closeButton)).with(fadeIn(binding.shareButton));
        animatorSet.start();
        // Back is re-enabled as soon as the fade starts, not when it finishes.
        backEnabled = true;
    }

    private ObjectAnimator fadeIn(View target) {
        ObjectAnimator closeButtonAlpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0, 1);
        closeButtonAlpha.setDuration(500);
        closeButtonAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Forces alpha to 0 before the view becomes visible, so a button hidden in the
                // layout does not flash at full opacity.
                target.setAlpha(0);
                target.setVisibility(View.VISIBLE);
            }
        });
        return closeButtonAlpha;
    }

    private void share() {
        long now = System.currentTimeMillis();
        // lastClickTime changes only on accepted taps. Taps at 1000 and 1500 ms share once, and a
        // tap at 2000 ms shares again.
        if (now - lastClickTime < CLICK_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        ShareUtils.shareView(binding.contentRoot, null);
        PbnAnalyze.ActivityNoteScreen.logShareClick(ActivityState.sourceTag);
    }

}
