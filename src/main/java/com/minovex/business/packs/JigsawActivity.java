/*
 * Shows a jigsaw pack's board. The repository's pack stream sets the count of finished levels,
 * then on the main thread keeps the pack and subscribes to that pack's completion flag. Each
 * completion emission rebuilds the board: a countdown runs only while the flag is false, and the
 * fragment is picked by the pack's layout string. onResume restarts the countdown, onPause cancels
 * it, and onDestroy disposes both subscriptions and any share helper.
 */
package com.minovex.business.packs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.util.Optional;
import com.minovex.data.jigsaw.PackJigsawRepo;
import com.minovex.data.jigsaw.PackJigsawState;
import com.minovex.library.base.ToastUtils;
import com.common.log.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class JigsawActivity extends BaseActivity {

    private static final String TAG = "JigsawActivity";

    private PackJigsawState pack;
    private ToolbarViews binding;
    private Disposable dataSubscription;
    private Disposable completedSubscription;
    private boolean ready;
    private boolean timeUp;

    private CountdownController gameController;

    /**
     * A null context is ignored. The intent carries no extras, because the pack is read from the
     * repository.
     */
    public static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, JigsawActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jigsaw);
        binding = new ToolbarViews(this);
        binding.backContainer.setOnClickListener(this::onBackClick);

        // The board is not built here. It appears only after both streams emit, so pack stays null
        // until then.
        subscribePack();

        GlideApp.with(this)
                .load(R.drawable.img_jigsaw_left)
                .into(binding.leftDecor);
        GlideApp.with(this)
                .load(R.drawable.img_jigsaw_right)
                .into(binding.rightDecor);

        Logger.debug(TAG, "onCreate");
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataSubscription != null) {
            dataSubscription.dispose();
        }
        // completedSubscription stays null if no pack ever loaded. shareHelper stays null until a
        // completed pack is shared.
        if (completedSubscription != null) {
            completedSubscription.dispose();
        }
        if (shareHelper != null) {
            shareHelper.dispose();
        }
        Logger.debug(TAG, "onDestroy");
    }

    protected void showBoard() {
        // In this class it is reached from onReadyChanged, after onPackLoaded has set pack.
        // getLayout is read without a null check.
        setupGame();
        String layout = pack.getLayout();
        showFragment(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The controller is null before the first completion emission and while the pack is ready,
        // so no countdown resumes then.
        if (gameController != null) {
            gameController.restartCountdown(pack);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (gameController != null) {
            gameController.cancelTimer();
        }
    }

    public void showCompletion(boolean completed) {
        // Caching is turned off, so each call decodes the chosen drawable afresh.
        GlideApp.with(this)
                .load(completed ? R.drawable.img_jigsaw_congrats : R.drawable.img_jigsaw_welcome)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding.titleImage);

        binding.shareContainer.setBackgroundResource(completed ? R.drawable.btn_jigsaw_share_enable : R.drawable.btn_jigsaw_share_disable);
        // The listener is replaced on every call, so a click acts on the flag from the latest
        // call.
        binding.shareContainer.setOnClickListener((v) -> onShareClick(completed, v));
        if (completed) {
            binding.descText.setText(R.string.pbn_jigsaw_desc_complete);
        } else {
            binding.descText.setText(R.string.pbn_jigsaw_desc_not_complete);
        }
    }

    private void onShareClick(boolean completed, View v) {
        if (completed) {
            showShareDialog();
            PbnAnalyze.GrayShareActions.logShareClick(pack.getPackId());
        } else {
            ToastUtils.showShortToast(R.string.pbn_jigsaw_will_share_with_friends);
            PbnAnalyze.GrayShareActions.logGrayShareClick(pack.getPackId());
        }
    }

    public PackJigsawState getPack() {
        return pack;
    }

    /**
     * Set by loadProgress. It is 0 before the first emission and when the stream reports no pack.
     */
    public int getProgress() {
        return progress;
    }

    private int progress;

    public void stopTimer() {
        if (gameController != null) {
            gameController.stopCountdown();
            gameController.setVisible(false);
        }

        binding.timerContainer.setVisibility(View.INVISIBLE);
    }

    private JigsawShareHelper shareHelper;

    private void showShareDialog() {
        if (shareHelper == null) {
            shareHelper = new JigsawShareHelper(this);
        }

        shareHelper.share(pack, binding.contentContainer);
    }

    private void subscribePack() {
        // loadProgress sits before observeOn, so it runs on the repository's emitting thread. It
        // sets progress before onPackLoaded handles the same item on the main thread.
        dataSubscription = PackJigsawRepo
                .getInstance()
                .getProgressAsync()
                .doOnNext(this::loadProgress)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onPackLoaded)
                .subscribe();

    }

    private void loadProgress(Optional<PackJigsawState> it) throws Exception {
        // Optional.NULL is compared by identity as the no-pack marker.
        if (it == Optional.NULL) {
            progress = 0;
        } else {
            progress = PackJigsawRepo.countFinishedLevels(it.value);
        }
    }

    private void onPackLoaded(Optional<PackJigsawState> it) {
        if (it == Optional.NULL) {
            finish();
            return;
        }
        pack = it.value;

        PbnAnalyze.GrayShareActions.logShow(pack.getPackId());
        PbnAnalyze.FinishActions.logShow(pack.getPackId());

        // A new pack replaces the previous completion subscription, so only the latest pack drives
        // the board.
        if (completedSubscription != null) {
            completedSubscription.dispose();
        }
        completedSubscription = PackJigsawRepo
                .getInstance()
                .queryCompletedAsync(pack.getPackId())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onReadyChanged)
                .subscribe();

    }

    private void onReadyChanged(Boolean isReady) throws Exception {
        // Every emission, including a repeated value, rebuilds the countdown and replaces the
        // fragment.
        ready = isReady;
        showBoard();
    }

    private void setupGame() {
        // Stopping the old countdown first keeps a rebuild from leaving a previous controller
        // ticking.
        if (gameController != null) {
            gameController.stopCountdown();
        }
        // Dropping the controller also makes onResume and onPause skip it.
        if (ready) {
            gameController = null;
            binding.timerContainer.setVisibility(View.INVISIBLE);
        } else {
            gameController = new CountdownController(binding, this::onTimerReset);
            gameController.setVisible(true);
            gameController.startCountdown(pack);
        }
    }

    private void showFragment(String layout) {
        JigsawFragmentBase frag;
        // Any other layout, null included, closes the screen. Because replace swaps out the
        // fragment in f_content, rebuilds do not stack boards.
        if ("2x2".equals(layout)) {
            frag = JigsawFragment2x2.newInstance();
        } else if ("3x3".equals(layout)) {
            frag = JigsawFragment3x3.newInstance();
        } else if ("2x3".equals(layout)) {
            frag = JigsawFragment2x3.newInstance();
        } else {
            finish();
            return;
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.f_content, frag)
                .commit();
    }

    private void onTimerReset() {
        // When the countdown resets, timeUp is set and the timer shows zeros. The null check skips
        // this when there is no controller.
        timeUp = true;
        if (gameController != null) {
            gameController.stopCountdown();
            binding.timerContainer.setVisibility(View.VISIBLE);
            binding.timeText.setText("00:00:00");
        }
    }
}
