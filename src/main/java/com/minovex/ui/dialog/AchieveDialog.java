/*
 * Full-screen dialog fragment that shows an earned achievement badge with its description. For
 * periodic tasks (getType() == 2) it also shows the current level and the next target. bindTask
 * stores the task and also writes it into the arguments as JSON plus its class name, so
 * onActivityCreated can rebuild it after recreation before setupViews runs. The claimable flag
 * picks the layout: claimable hides the "beat" percentage and claim container, while non-claimable
 * shows a random percentage and a claim button routed to onSkip. Close and root clicks dismiss and
 * call onClaim. Share asks for storage permission through Dexter, then records the first share per
 * id in the database on an io thread and shares an off-screen rendered copy of the badge.
 */
package com.minovex.ui.dialog;

import io.reactivex.schedulers.Schedulers;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieDrawable;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.ads.AdCounter;
import com.minovex.common.util.ShareUtils;
import com.minovex.common.util.TextHighlightUtils;
import com.minovex.data.db.entities.SharedAchieveAnalyzeEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.userachieve.IAchieveTask;
import com.minovex.data.userachieve.IPeriodAchieveTask;
import com.minovex.data.userachieve.task.PeriodAchieveTask;
import com.minovex.databinding.DialogAchieveBinding;
import com.minovex.databinding.LayoutShareAchieveBinding;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MemoryUtils;
import com.minovex.permission.AlertDialog2;
import com.common.log.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.lang.ref.SoftReference;
import java.util.Locale;
import java.util.Random;

public class AchieveDialog extends BaseDialogFragment<DialogAchieveBinding> {

    public interface AchieveListener {
        void onSkip(IAchieveTask taskSnapshot);

        void onClaim(IAchieveTask task);

    }

    /**
     * Set directly by bindTask, or rebuilt from the arguments in onActivityCreated when the
     * fragment was recreated.
     */
    private IAchieveTask achieveTask;
    /**
     * A negative value means not computed yet; computePercent fills it once and reuses it, and
     * bindTask resets it to -1.
     */
    private float percent = -1;
    private AchieveListener listener;
    /**
     * A soft reference, so it can be cleared; onPermissionClicked then dismisses instead of asking
     * for permission.
     */
    private SoftReference<Activity> activityRef;
    private boolean claimable;

    // 默认可claim
    public AchieveDialog() {
        // A fragment recreated by the framework comes through here, so it has no listener and
        // claimable is true; claim and skip then only dismiss.
        this(null, true);
    }

    public AchieveDialog(AchieveListener listener) {
        // Unlike the no-arg constructor, this defaults claimable to false.
        this(listener, false);
    }


    public AchieveDialog(AchieveListener listener, boolean claimable) {
        this.listener = listener;
        this.claimable = claimable;
    }

    /**
     * Must be called before show, because show reads achieveTask straight away.
     */
    public AchieveDialog bindTask(IAchieveTask task, Activity activity) {
        this.achieveTask = task;
        percent = -1;
        Bundle bundle = new Bundle();
        bundle.putString("IAchieveTask", GsonUtil.toJson(task));
        // The class name is kept because the JSON alone cannot say which IAchieveTask
        // implementation to rebuild through Class.forName.
        bundle.putString("className", task.getClass().getName());
        setArguments(bundle);
        activityRef = new SoftReference<>(activity);
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Type 2 is cast to PeriodAchieveTask; a type-2 task of any other class would throw
        // ClassCastException here.
        if (achieveTask.getType() == 2) {
            int currentPeriod;
            if (claimable && achieveTask.canClaim()) {
                AdCounter counter = new AdCounter();
                ((PeriodAchieveTask) achieveTask).getCanClaimPeriods(counter, null);
                // The level shown is one past the count of claimable periods left in counter, e.g.
                // 2 claimable periods shows level 3.
                currentPeriod = counter.count + 1;
            } else {
                // Otherwise the level is one past the reached period, e.g. reached 2 shows level
                // 3.
                currentPeriod = ((PeriodAchieveTask) achieveTask).getReachedPeriod() + 1;
            }
            PbnAnalyze.ReceiveRewardActions.logShowFrom(((PeriodAchieveTask) achieveTask).getDescribeByPeriod(currentPeriod));
        } else {
            PbnAnalyze.ReceiveRewardActions.logShowFrom(achieveTask.getAchievementId());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            // -1 is MATCH_PARENT for both width and height, which makes the dialog window
            // full-screen.
            window.setLayout(-1, -1);
        }
        // The arguments are read only when the field is empty, i.e. after recreation; any parse or
        // class-loading exception is printed and swallowed.
        if (achieveTask == null && getArguments() != null) {
            try {
                achieveTask = (IAchieveTask) GsonUtil.fromJson(getArguments().getString("IAchieveTask", ""), Class.forName(getArguments().getString("className", "")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setupViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_achieve;
    }

    @SuppressLint("SetTextI18n")
    private void setupViews() {
        // The close button and the root both take the claim path, so a tap anywhere outside
        // another handler claims and dismisses.
        binding.closeButton.setOnClickListener(this::onClaimClicked);
        binding.getRoot().setOnClickListener(this::onRootClicked);
        if (claimable) {
            binding.beatNumText.setVisibility(View.GONE);
            binding.claimContainer.setVisibility(View.GONE);
        } else {
            // formatPercent runs computePercent here, before the name text below is set.
            TextHighlightUtils.highlightNumbers(binding.beatNumText,
                    getString(R.string.beat_percent, formatPercent()), 0xFFF7E03D);
            binding.claimText.setText(getString(R.string.achieve_btn_claim) + "  +");
            binding.claimContainer.setOnClickListener(this::onSkipClicked);
        }
        try {
            // A failure to set the badge image is printed and swallowed, so the rest of the views
            // still get set up.
            binding.badgeImage.setImageResource(achieveTask.getHonorsImage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (achieveTask.getType() == 2) {
            int currentPeriod;
            if (claimable && achieveTask.canClaim()) {
                binding.achieveNameText.setText(getTypeDescription(IPeriodAchieveTask.PeriodType.ToBeClaim));
                AdCounter counter = new AdCounter();
                ((PeriodAchieveTask) achieveTask).getCanClaimPeriods(counter, null);
                currentPeriod = counter.count + 1;
            } else {
                binding.achieveNameText.setText(getTypeDescription(IPeriodAchieveTask.PeriodType.Reached));
                currentPeriod = ((PeriodAchieveTask) achieveTask).getReachedPeriod() + 1;
            }
            // %1s and %2s are only minimum widths, so this joins the name and the level text with
            // a space, e.g. "Painter Lv3".
            binding.achieveLevelText.setText(String.format("%1s %2s", achieveTask.getName(), getText(R.string.pbn_common_lv_text).toString() + currentPeriod));
            binding.tvLevelText.setText(String.valueOf(currentPeriod));
            // The next target is shown only when another level exists: with a total of 5, level 4
            // shows it and level 5 hides it; the text comes from
            // getDescribeByPeriod(currentPeriod).
            if (currentPeriod + 1 <= ((PeriodAchieveTask) achieveTask).getTotalPeriod()) {
                TextHighlightUtils.highlightNumbers(binding.nextTargetText, ((PeriodAchieveTask) achieveTask).getDescribeByPeriod(currentPeriod), 0xFFFF729F);
            } else {
                //已经是最后一级
                binding.titleNextLevelText.setVisibility(View.GONE);
                binding.nextTargetText.setVisibility(View.GONE);
                binding.dotLine.setVisibility(View.GONE);
            }
        } else {
            binding.achieveNameText.setText(getTypeDescription(IPeriodAchieveTask.PeriodType.Reached));
            binding.achieveLevelText.setVisibility(View.GONE);
            binding.dotLine.setVisibility(View.GONE);
            binding.titleNextLevelText.setVisibility(View.GONE);
            binding.nextTargetText.setVisibility(View.GONE);
        }

        binding.shareButton.setOnClickListener(this::onPermissionClicked);
        playAnimations();
    }

    private void onClaimClicked(View view) {
        claimAndDismiss();
    }

    private void onRootClicked(View view) {
        claimAndDismiss();
    }

    private void onSkipClicked(View view) {
        skipAndDismiss();
    }

    private void onPermissionClicked(View view) {
        // Without a live activity, Dexter cannot ask for the permission, so the dialog just
        // closes.
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (activity == null) {
            dismiss();
            return;
        }

        // The AlertDialog2 serves as Dexter's listener; a grant calls onPermissionGranted, and
        // both snackbar callbacks only log.
        AlertDialog2 permissionAlert = AlertDialog2.Builder
                .create(binding.shareButton, R.string.pbn_alert_storage_required_download)
                .setPositiveText(R.string.pbn_common_btn_settings)
                .setOnGranted(this::onPermissionGranted)
                .setSnackbarCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar sb) {
                        Logger.debug("permission", " ========> ");
                    }

                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        Logger.debug("permission", " ========> ");
                    }
                })
                .build();
        Dexter.withActivity(activity)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(permissionAlert)
                .check();
    }

    /**
     * Records the share first, then shares a rendered view; the returned disposable is tracked in
     * the base class's disposables.
     */
    private void onPermissionGranted(PermissionGrantedResponse ignored) {
        saveAchievementRecord();
        disposables.add(ShareUtils.shareView(createShareView(), null));
    }

    private void playAnimations() {
        try {
            // Total memory comes back as a string and is parsed as a long; the spread animation
            // plays only above 3 GB, and a parse failure skips it without error.
            if (Long.parseLong(MemoryUtils.getTotalMemoryGb(PbnApplicationLike.getInstance())) > 3) {
                binding.spreadLottieView.setAnimation("lottie_achieve_spread.json");
                binding.spreadLottieView.setImageAssetsFolder("lottie_achieve_spread/images");
                // A repeat count of 1 plays the animation twice, after which the listener hides
                // the view.
                binding.spreadLottieView.setRepeatCount(1);
                binding.spreadLottieView.playAnimation();
                binding.spreadLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation, boolean isReverse) {
                        binding.spreadLottieView.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception ignored) {
        }
        binding.radialLottieView.setAnimation("lottie_achieve_radial.json");
        binding.radialLottieView.setImageAssetsFolder("lottie_achieve_radial/images");
        // The radial animation loops until onDestroy cancels it.
        binding.radialLottieView.setRepeatCount(LottieDrawable.INFINITE);
        binding.radialLottieView.playAnimation();
    }

    private void claimAndDismiss() {
        // The dialog is dismissed before the callback; with no listener, nothing is logged either.
        dismiss();
        if (listener != null) {
            // For periodic tasks the logged id is the one for the Reached period type, not the
            // current level.
            PbnAnalyze.ReceiveRewardActions.logCloseClick(
                    achieveTask.getType() == 2 ?
                            ((PeriodAchieveTask) achieveTask).getPeriodAchievementIdByType(IPeriodAchieveTask.PeriodType.Reached) :
                            achieveTask.getAchievementId());
            listener.onClaim(achieveTask);
        }
    }

    private void skipAndDismiss() {
        dismiss();
        if (listener != null) {
            // The claim container's click leads here, so it is logged as a claim click while the
            // listener receives onSkip.
            PbnAnalyze.ReceiveRewardActions.logClaimClick(
                    achieveTask.getType() == 2 ?
                            ((PeriodAchieveTask) achieveTask).getPeriodAchievementIdByType(IPeriodAchieveTask.PeriodType.Reached) :
                            achieveTask.getAchievementId());
            listener.onSkip(achieveTask);
        }
    }

    /**
     * Periodic tasks describe themselves by period type; every other task uses its single
     * description.
     */
    private String getTypeDescription(IPeriodAchieveTask.PeriodType type) {
        if (achieveTask.getType() == 2) {
            return ((PeriodAchieveTask) achieveTask).getDescribeByType(type);
        } else {
            return achieveTask.getDescribe();
        }
    }

    /**
     * For periodic tasks the value is the level's share of the total, shifted by a random offset.
     * Level 2 of 5 gives 40 - 5 + 0..8 + [0,1), which is a value in [35, 44). At or past the last
     * level it is fixed at 100. A uniqueType of 1 gives a value in [55, 74), and any other task a
     * value in [50, 79).
     */
    private float computePercent() {
        if (percent < 0) {
            Random random = new Random();
            if (achieveTask.getType() == 2) {
                PeriodAchieveTask task = ((PeriodAchieveTask) achieveTask);
                int currentPeriod;
                if (claimable && achieveTask.canClaim()) {
                    AdCounter counter = new AdCounter();
                    ((PeriodAchieveTask) achieveTask).getCanClaimPeriods(counter, null);
                    currentPeriod = counter.count + 1;
                } else {
                    // This also writes achieveNameText; in setupViews the name text is set again
                    // after formatPercent returns, so the later text is the one shown.
                    binding.achieveNameText.setText(getTypeDescription(IPeriodAchieveTask.PeriodType.Reached));
                    currentPeriod = ((PeriodAchieveTask) achieveTask).getReachedPeriod() + 1;
                }
                int totalPeriod = task.getTotalPeriod();
                if (currentPeriod >= totalPeriod) {
                    percent = 100;
                } else {
                    percent = currentPeriod * 100.0f / totalPeriod - 5 + random.nextInt(9) + random.nextFloat();
                }
            } else if (achieveTask.getUniqueType() == 1) {
                percent = random.nextInt(19) + random.nextFloat() + 55;
            } else {
                //默认比例区间
                percent = new Random().nextInt(29) + random.nextFloat() + 50;
            }
        }
        return percent;
    }

    private String formatPercent() {
        float percent = computePercent();
        // A value of 100 or more shows as a plain "100%"; below that, two decimals with a US
        // locale, e.g. 37.42%.
        if (percent >= 100) {
            return "100%";
        }
        return String.format(Locale.US, "%.2f%%", percent);
    }

    /**
     * Builds a detached copy of the badge from the application context. It is measured with
     * UNSPECIFIED specs and laid out at its natural size, so it can be drawn without being
     * attached to a window. The texts are copied from the dialog's binding, so this must run after
     * setupViews.
     */
    private View createShareView() {
        LayoutInflater inflater = LayoutInflater.from(PbnApplicationLike.getInstance());
        LayoutShareAchieveBinding shareBinding = DataBindingUtil.inflate(inflater, R.layout.layout_share_achieve, null, false);
        shareBinding.badgeImage.setImageResource(achieveTask.getHonorsImage());
        shareBinding.achieveNameText.setText(binding.achieveNameText.getText());
        shareBinding.achieveLevelText.setText(binding.achieveLevelText.getText());
        shareBinding.levelText.setText(binding.tvLevelText.getText());
        View view = shareBinding.getRoot();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private void saveAchievementRecord() {
        // Uses the same id rule as the close and claim logging.
        String achievementId = achieveTask.getType() == 2 ? ((PeriodAchieveTask) this.achieveTask).getPeriodAchievementIdByType(IPeriodAchieveTask.PeriodType.Reached) : this.achieveTask.getAchievementId();
        PbnAnalyze.ReceiveRewardActions.logShareClick(achievementId);
        // The Observable emits one flag saying whether the id is already stored; both the database
        // read and the insert run on io threads, and errors are dropped by ignoreError.
        disposables.add(
                Observable.<Boolean>create(e -> loadAchievementRecord(achievementId, e))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(
                                success -> recordIfAbsent(achievementId, success),
                                AchieveDialog::ignoreError)
        );
    }

    private static void loadAchievementRecord(String achievement, ObservableEmitter<Boolean> emitter) throws Exception {
        emitter.onNext(ColorImageRepository.getInstance().getDatabase().sharedAchieveDao().hasAchievement(achievement));
    }

    private static void recordIfAbsent(String achievementId, Boolean exists) throws Exception {
        // Only the first share of an id logs the extra event and inserts a row; later shares find
        // it and do nothing.
        if (!exists) {
            PbnAnalyze.ReceiveRewardActions.logShareClickAlt(achievementId);
            SharedAchieveAnalyzeEntity entity = new SharedAchieveAnalyzeEntity();
            entity.achId = achievementId;
            ColorImageRepository.getInstance().getDatabase().sharedAchieveDao().insert(entity);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.spreadLottieView.cancelAnimation();
        binding.radialLottieView.cancelAnimation();
        // Clears the shared Lottie composition cache for the whole app, not only this dialog's
        // animations.
        com.airbnb.lottie.model.LottieCompositionCache.getInstance().clear();
    }

    /**
     * Error consumer for the share-record stream; errors are discarded.
     */
    private static void ignoreError(Throwable ignored) throws Exception {
    }
}
