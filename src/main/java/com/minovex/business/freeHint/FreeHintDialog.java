/*
 * Shows a full-screen dialog of two daily hint award slots and the player's hint count, fed by the
 * shared view model that DailyHintManager holds. The icon LiveData carries a fly count: each
 * non-null value plays a fly animation, and when it ends the hints are added and the status is
 * reloaded. The status LiveData carries the count to display. A KnockSignal event rebinds both
 * slots and reloads the status. dismiss undoes onCreate: it detaches observers, resets both
 * LiveData to null, unbinds the slots, releases the ad and unregisters from EventBus.
 */
package com.minovex.business.freeHint;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.pay.TipCountManager;
import com.minovex.business.pay.TipFlyAnimator;
import com.minovex.common.model.KnockSignal;
import com.minovex.library.base.MainHandler;
import com.minovex.ui.dialog.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FreeHintDialog extends BaseDialog {

    /**
     * Nulled in dismiss so the dialog keeps no reference to the activity afterwards.
     */
    private FragmentActivity activity;

    public FreeHintDialog(FragmentActivity activity) {
        super(activity, R.style.VersionDialog);
        this.activity = activity;
    }

    private TextView hintNums;
    private DailyHintAwardView topAward;
    private DailyHintAwardView bottomAward;
    private TipFlyAnimator flyAnimator;
    private DailyHintAwardViewModel viewModel;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_daily_hint_award);
        findViewById(R.id.daily_hint_close)
            .setOnClickListener(v -> onCloseClicked(v));
        hintNums = findViewById(R.id.daily_hint_nums);
        topAward = findViewById(R.id.daily_hint_top);
        bottomAward = findViewById(R.id.daily_hint_bottom);
        // Slot 1 is the top award and slot 2 the bottom one; onFreeHintEvent rebinds them with the
        // same numbers.
        topAward.bind(1, activity);
        bottomAward.bind(2, activity);
        viewModel = DailyHintManager.getInstance().getViewModel();
        observeViewModel();
        viewModel.loadStatus();

        // EventBus throws if a subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void observeViewModel() {
        // Both observers use the activity as lifecycle owner, so they would outlive the dialog;
        // dismiss removes them by hand.
        viewModel.iconLiveData.observe(activity, this::onFlyCountChanged);
        viewModel.statusLiveData.observe(activity, this::onHintNumsChanged);
    }

    /**
     * Nulls are skipped because dismiss resets both LiveData to null.
     */
    private void onFlyCountChanged(Integer count) {
        if (count != null) {
            playFlyAnimation(count);
            PbnAnalyze.GetHints.logDailyHintsFixed(count);
        }
    }

    private void onHintNumsChanged(Integer count) {
        if (count != null) {
            updateHintNums(count);
        }
    }

    private void playFlyAnimation(int count) {
        // The animator is built on the first fly, not in onCreate, so hintNums' X/Y are read then
        // and reused as the target of every later fly.
        if (flyAnimator == null) {
            ViewGroup parent = findViewById(R.id.root_view);
            flyAnimator = new TipFlyAnimator(parent, (int) hintNums.getX(), (int) hintNums.getY());
        }
        flyAnimator.showTip(count, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hints are credited only when the animation ends, so the counter refreshes after
                // the fly lands; the cancel and repeat callbacks add nothing.
                TipCountManager.addTips(count);
                viewModel.loadStatus();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void updateHintNums(int count) {
        // Below 100 the ad icon is the background, e.g. 42 shows "42". From 100 to 9999 the count
        // background is used, e.g. 500 shows "500". 10000 or more shows the string resource in
        // place of the number.
        if (count < 100) {
            hintNums.setBackground(getContext().getResources().getDrawable(R.drawable.icon_hint_ads));
            hintNums.setText(String.valueOf(count));
        } else if (count < 10000) {
            hintNums.setBackground(getContext().getResources().getDrawable(R.drawable.icon_hint_nums_bg));
            hintNums.setText(String.valueOf(count));
        } else {
            hintNums.setBackground(getContext().getResources().getDrawable(R.drawable.icon_hint_nums_bg));
            hintNums.setText(R.string.pbn_draw_hints_num_more_than_9999);
        }
    }

    @Override
    public void dismiss() {
        // Observers are removed before the values are reset, so the reset to null reaches no
        // callback. LiveData replays its latest value to new observers, so clearing the shared
        // view model keeps a later dialog from replaying a stale fly count.
        super.dismiss();
        if (viewModel != null) {
            viewModel.iconLiveData.removeObservers(activity);
            viewModel.statusLiveData.removeObservers(activity);
            viewModel.iconLiveData.setValue(null);
            viewModel.statusLiveData.setValue(null);
        }
        if (topAward != null) {
            topAward.unbind();
        }
        if (bottomAward != null) {
            bottomAward.unbind();
        }
        activity = null;

        DailyHintManager.getInstance().releaseAd();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MAIN thread mode, so the views and the view model are touched on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreeHintEvent(KnockSignal event) {
        topAward.bind(1, activity);
        bottomAward.bind(2, activity);
        viewModel.loadStatus();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void show() {
        // Window attributes are changed after super.show(), when the window exists: full screen,
        // transparent background, and no cancel on an outside touch.
        super.show();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        PbnAnalyze.DailyHintsScreen.logShow();
    }

    /**
     * If the view model is not ready, the dialog is tried once more after 1000 ms; showNow
     * silently gives up if it is still missing.
     */
    public static void open(final FragmentActivity activity) {
        if (DailyHintManager.getInstance().getViewModel() != null) {
            showNow(activity);
        } else {
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNow(activity);
                }
            }, 1000);
        }
    }

    private static void showNow(FragmentActivity activity) {
        if (activity == null || DailyHintManager.getInstance().getViewModel() == null) {
            return;
        }
        // The launcher is attached to the activity before the dialog is shown.
        FreeHintLauncher.getInstance().attach(activity);
        new FreeHintDialog(activity).show();
    }
}
