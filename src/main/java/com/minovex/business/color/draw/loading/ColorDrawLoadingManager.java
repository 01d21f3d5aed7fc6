/*
 * Shows a full-screen loading overlay with a looping Lottie animation, a progress bar and one
 * randomly chosen tip, all found in the hosting activity's layout. The constructor must run after
 * the activity's content view is set, because it looks up the overlay views once and keeps them;
 * showLoading then prepares and reveals them. Callers report progress on a 0 to MAX_PROGRESS scale
 * through setProgress. When registered as a lifecycle observer, the destroy callback drops the
 * activity and stops the animation.
 */
package com.minovex.business.color.draw.loading;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.minovex.R;
import com.minovex.business.color.draw.ColorDrawActivity;
import com.minovex.ui.widget.RubikTextView;

public class ColorDrawLoadingManager implements LifecycleObserver {
    private static final String LOTTIE_FILE_NAME = "lottie_color_draw_loading.json";
    /**
     * Upper bound of the progress bar; setProgress values are read against it, so 500 shows a
     * half-filled bar.
     */
    public static final int MAX_PROGRESS = 1000;
    private LottieAnimationView lottieView;
    private ConstraintLayout container;

    private ProgressBar progressBar;
    private RubikTextView tipsText;

    private ColorDrawActivity activity;

    public ColorDrawLoadingManager(ColorDrawActivity activity) {
        this.activity = activity;
        lottieView = activity.findViewById(R.id.loading_test_lottie);
        container = activity.findViewById(R.id.loading_test_container_cl);
        progressBar = activity.findViewById(R.id.loading_test_progressbar);
        tipsText = activity.findViewById(R.id.loading_test_tips_rt);
    }

    public void showLoading() {
        // Making the container clickable lets it take touches, so the screen underneath cannot be
        // tapped while loading.
        container.setVisibility(View.VISIBLE);
        container.setClickable(true);

        progressBar.setMax(MAX_PROGRESS);

        String[] tips = activity.getResources().getStringArray(
                R.array.color_draw_loading_tips_oppo);
        // Math.random is in [0, 1), so the index is 0 to length - 1; with 4 tips a value of 0.8
        // picks index 3.
        tipsText.setText(tips[(int) (Math.random() * tips.length)]);

        lottieView.setAnimation(LOTTIE_FILE_NAME);
        // The animation loops until onDestroy cancels it.
        lottieView.setRepeatCount(LottieDrawable.INFINITE);
        lottieView.playAnimation();
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public View getContainer() {
        return container;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        try {
            // Clearing the activity first makes a second destroy call return here and skip
            // cancelling again.
            if (activity == null) {
                return;
            }
            activity = null;
            lottieView.cancelAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
