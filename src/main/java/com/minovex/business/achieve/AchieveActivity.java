/*
 * Shows the default achievement tasks in a vertical list and lets the user claim rewards, using an
 * optional task id and an entry tag read from the launching Intent. onCreate reads the Intent,
 * builds the views and an adapter whose callbacks handle taps, then loads the tasks from
 * AchieveManager, logs which cards are claimable and scrolls to a claimable card. A card tap opens
 * either a hint dialog or an AchieveDialog. A sub-item tap either claims, with a toast and a
 * snapshot fly-out animation before the list refreshes, or falls back to the hint dialog. Each
 * step logs to PbnAnalyze.BonusCardActions.
 */
package com.minovex.business.achieve;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.ads.AdCounter;
import com.minovex.business.main.MainActivity;
import com.minovex.business.pay.TipFlyAnimator;
import com.minovex.common.adapter.GridDecoration;
import com.minovex.common.base.BaseActivity;
import com.minovex.data.repository.CategoryID;
import com.minovex.data.userachieve.AchieveEventData;
import com.minovex.data.userachieve.AchieveManager;
import com.minovex.data.userachieve.AchieveTaskType;
import com.minovex.data.userachieve.IAchieveTask;
import com.minovex.data.userachieve.IPeriodAchieveTask;
import com.minovex.data.userachieve.task.PeriodAchieveTask;
import com.minovex.databinding.ActivityAchieveBinding;
import com.minovex.library.base.ToastUtils;
import com.minovex.ui.dialog.AchieveDialog;
import com.minovex.ui.dialog.AchieveHintDialog;

import java.util.List;
import java.util.Locale;

/**
 * Lists the achievement cards and lets the user claim their rewards.
 */
public class AchieveActivity extends BaseActivity {

    /**
     * Optional id of the task to scroll to, compared with IAchieveTask.getId().
     */
    public static final String EXTRA_ID = "ID";

    /**
     * Entry-point tag, logged once the screen is shown.
     */
    public static final String EXTRA_START_TAG = "start_tag";
    public static final String MYWORK_TAG = "mywork";
    public static final String DIALOG_TAG = "dlg";

    ActivityAchieveBinding binding;

    /**
     * Created in initViews; loadAchievements fills its item list.
     */
    private AchieveCardAdapter adapter;
    private RecyclerView.SmoothScroller smoothScroller;
    private static final int SPAN_COUNT = 3;
    /**
     * Null or empty means the first claimable task of any id is the scroll target.
     */
    private String achieveId;

    private boolean achieveFlag;

    private TipFlyAnimator paymentHelper;

    private String startTag;

    /**
     * task may be null; then no id is passed and the list scrolls to the first claimable card.
     */
    public static void start(Context context, IAchieveTask task, String from) {
        Intent intent = new Intent(context, AchieveActivity.class);
        if (task != null) {
            intent.putExtra(EXTRA_ID, task.getId());
        }
        intent.putExtra(EXTRA_START_TAG, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_achieve);
        // achieveId must be read before loadAchievements uses it to choose the scroll target.
        readIntent();
        initViews();
        loadAchievements();

        PbnAnalyze.BonusCardActions.logShowFrom(startTag);
    }


    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        achieveId = intent.getStringExtra(EXTRA_ID);
        startTag = intent.getStringExtra(EXTRA_START_TAG);
    }

    /**
     * Lets at most one sub-item tap through per 600 ms, so a claim animation cannot be started
     * again by rapid taps.
     */
    private boolean canAnimate = true;

    private void initViews() {
        GradientDrawable gradientDrawable = new GradientDrawable();

        // With the drawable's default orientation these two colors form a top-to-bottom gradient
        // behind the whole screen.
        int startColor = 0xffa697ff;
        int endColor = 0xff7c67e1;
        gradientDrawable.setColors(new int[]{startColor,
                endColor});

        binding.rootLayout.setBackground(gradientDrawable);
        binding.backView.setOnClickListener(this::onBackClick);

        adapter = new AchieveCardAdapter() {
            @Override
            public void onTaskClick(IAchieveTask task) {
                if (task instanceof PeriodAchieveTask) {
                    // A period task that is fully claimed or claimable falls through to the
                    // AchieveDialog; any other period task gets the hint dialog.
                    if ((task.isAchieveFinish() && task.isClaimed()) || task.canClaim()) {

                    } else {
                        PbnAnalyze.BonusCardActions.logEvent(task.getType() == AchieveTaskType.PERIOD ? ((PeriodAchieveTask) task).getPeriodAchievementIdByType(IPeriodAchieveTask.PeriodType.Current) : task.getAchievementId());
                        AchieveEventData.AchieveEvent event = task.getEvent();
                        // The hint dialog opens a library category on click for every event except
                        // DAILY_ACTIVE.
                        showRewardDialog(task, event != AchieveEventData.AchieveEvent.DAILY_ACTIVE);
                        return;
                    }
                } else {
                    // Non-period tasks show the hint while unfinished and the AchieveDialog once
                    // finished.
                    if (!task.isAchieveFinish()) {
                        PbnAnalyze.BonusCardActions.logEvent(task.getType() == AchieveTaskType.PERIOD ? ((PeriodAchieveTask) task).getPeriodAchievementIdByType(IPeriodAchieveTask.PeriodType.Current) : task.getAchievementId());
                        AchieveEventData.AchieveEvent event = task.getEvent();
                        showRewardDialog(task, event != AchieveEventData.AchieveEvent.DAILY_ACTIVE);
                        return;
                    }
                }

                new AchieveDialog().bindTask(task, AchieveActivity.this).show(getSupportFragmentManager(), "achieve_dlg");


                // For period tasks the logged id is chosen by a period number: the count of
                // claimable periods when a claim is pending, otherwise the reached period.
                if (task.getType() == AchieveTaskType.PERIOD) {
                    int period;
                    if (task.canClaim()) {
                        AdCounter counter = new AdCounter();
                        ((PeriodAchieveTask) task).getCanClaimPeriods(counter, null);
                        period = counter.count;
                    } else {
                        period = ((PeriodAchieveTask) task).getReachedPeriod();
                    }
                    PbnAnalyze.BonusCardActions.logBonusEvent(((PeriodAchieveTask) task).getPeriodAchievementId(period));
                } else {
                    PbnAnalyze.BonusCardActions.logBonusEvent(task.getAchievementId());
                }
            }

            @Override
            public void onSubItemClick(int adapterPosition, IAchieveTask task,
                                       ViewGroup claimView, ViewGroup achieveView) {
                if (!canAnimate) {
                    return;
                }
                // Cleared before the early return below, so even a tap on an already claimed card
                // blocks further taps until enableAnimation runs 600 ms later.
                canAnimate = false;

                binding.getRoot().postDelayed(this::enableAnimation, 600);

                boolean isPeriod = task.getType() == AchieveTaskType.PERIOD;
                PeriodAchieveTask periodAchieveTask = isPeriod ? (PeriodAchieveTask) task : null;
                if (task.isAchieveFinish() && task.isClaimed()) {
                    return;
                }

                if (task.canClaim()) {
                    PbnAnalyze.BonusCardActions.logGetBonusClick(isPeriod ? periodAchieveTask.getPeriodAchievementIdByType(IPeriodAchieveTask.PeriodType.ToBeClaim) : task.getAchievementId());
                    // getRewardCount reads the task's claimable periods, so the toast text is
                    // built before task.claim() runs.
                    ToastUtils.showLongToast(String.format(Locale.getDefault(), getResources().getString(R.string.pbn_common_earn_hints), getRewardCount(task)));

                    task.claim();
                    playClaimAnimation(adapterPosition, claimView, achieveView, task);
                } else {
                    PbnAnalyze.BonusCardActions.logEvent(isPeriod ? periodAchieveTask.getPeriodAchievementIdByType(IPeriodAchieveTask.PeriodType.Current) : task.getAchievementId());
                    AchieveEventData.AchieveEvent event = task.getEvent();
                    showRewardDialog(task, event != AchieveEventData.AchieveEvent.DAILY_ACTIVE);
                }
            }

            private void enableAnimation() {
                canAnimate = true;
            }
        };

        // item spacing
        int lrSpace = getResources().getDimensionPixelSize(R.dimen.s9);
        int topSpace = getResources().getDimensionPixelSize(R.dimen.s18);
        binding.recycleView.addItemDecoration(new GridDecoration(this, 1, false, lrSpace, topSpace));

        // SNAP_TO_START aligns the target item's top with the list's top instead of scrolling the
        // least distance.
        smoothScroller = new LinearSmoothScroller(this) {

            @Override
            protected int getVerticalSnapPreference() {

                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        binding.recycleView.setLayoutManager(new LinearLayoutManager(this));
        binding.recycleView.setAdapter(adapter);

        // reduce notify animation
        ((SimpleItemAnimator) binding.recycleView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void onBackClick(View view) {
        // Finishes the activity behind the root view's context, which is skipped if that context
        // is not an Activity.
        Context context = binding.getRoot().getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * jumpCategory decides whether the dialog's click callback opens a library category.
     */
    private void showRewardDialog(IAchieveTask task, boolean jumpCategory) {
        boolean isPeriod = task.getType() == AchieveTaskType.PERIOD;
        PeriodAchieveTask periodAchieveTask = isPeriod ? (PeriodAchieveTask) task : null;

        // Period tasks show the next level, the current period plus 1; other tasks pass -1.
        int level = isPeriod ? (((PeriodAchieveTask) task).getCurrentPeriod() + 1) : -1;
        int resId = task.getHonorsImage();
        String describe = isPeriod ? periodAchieveTask.getDescribeByType(IPeriodAchieveTask.PeriodType.Current) : task.getDescribe();
        String itemId = isPeriod ? periodAchieveTask.getPeriodAchievementIdByType(IPeriodAchieveTask.PeriodType.Current) : task.getAchievementId();
        // DAILY_ACTIVE tasks get an OK label for the button; all others pass 0.
        int btnRes = task.getEvent() == AchieveEventData.AchieveEvent.DAILY_ACTIVE ? R.string.pbn_common_btn_ok : 0;
        new AchieveHintDialog(this, itemId, resId, level, btnRes, describe, v -> openHintCategory(jumpCategory, task, v)).show();
    }

    private void openHintCategory(boolean jumpCategory, IAchieveTask task, View v) {
        if (jumpCategory) {
            String category = task.getHintCategory();
            // A null or empty hint category falls back to CategoryID.News().
            MainActivity.startLibraryCategory(this, TextUtils.isEmpty(category) ? CategoryID.News() : category, 7);
        }
    }

    /**
     * For period tasks getCanClaimPeriods counts the claimable periods into counter, and that
     * count picks the period reward; other tasks use their fixed hint reward count.
     */
    private int getRewardCount(IAchieveTask task) {
        boolean isPeriod = task.getType() == AchieveTaskType.PERIOD;
        if (isPeriod) {
            PeriodAchieveTask periodTask = (PeriodAchieveTask) task;
            // get period
            AdCounter counter = new AdCounter();
            AdCounter accCounter = new AdCounter();
            periodTask.getCanClaimPeriods(counter, accCounter);
            return periodTask.getPeriodReward(counter.count);
        }
        return task.getRewardHintCnt();
    }

    private void loadAchievements() {
        // Makes sure the adapter exists before items are added to it.
        if (adapter == null) {
            initViews();
        }
        List<IAchieveTask> tasks = AchieveManager.getInstance().getTasksByType(AchieveEventData.AchieveEvent.NONE, AchieveTaskType.DEFAULT);
        adapter.getItems().addAll(tasks);
        adapter.notifyDataSetChanged();
        reportClaimableAchievements(tasks);
        autoScrollToClaimable(tasks);
    }

    /**
     * Targets the first claimable task, or, when achieveId is set, only the claimable task with
     * that id; if none matches the list does not scroll. The scroll is posted to run 500 ms later.
     */
    private void autoScrollToClaimable(List<IAchieveTask> tasks) {
        if (tasks == null || tasks.size() == 0) {
            return;
        }

        for (int i = 0; i < tasks.size(); i++) {
            IAchieveTask task = tasks.get(i);

            if (task.canClaim()) {
                if (TextUtils.isEmpty(achieveId) || achieveId.equals(task.getId())) {
                    int position = i;
                    binding.recycleView.postDelayed(() -> this.scrollToCard(position), 500);
                    break;
                }
            }
        }
    }


    private void scrollToCard(int position) {
        // Targets the adapter position one after the task's index in the list.
        smoothScroller.setTargetPosition(position + 1);
        binding.recycleView.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    /**
     * Logs a card-show event only for claimable tasks, using the to-be-claimed period id for
     * period tasks.
     */
    private void reportClaimableAchievements(List<IAchieveTask> tasks) {
        for (int i = 0; i < tasks.size(); i++) {
            IAchieveTask task = tasks.get(i);
            if (task.canClaim()) {
                if (task.getType() == AchieveTaskType.PERIOD) {
                    // period.
                    PbnAnalyze.BonusCardActions.logBonusCardShow(((PeriodAchieveTask) task).getPeriodAchievementIdByType(IPeriodAchieveTask.PeriodType.ToBeClaim));
                } else {
                    // task.
                    PbnAnalyze.BonusCardActions.logBonusCardShow(task.getAchievementId());
                }
            }
        }
    }

    private void playClaimAnimation(int position, ViewGroup claimView, ViewGroup achieveView, IAchieveTask task) {
        // claimView must be laid out, because Bitmap.createBitmap throws for a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(claimView.getWidth(), claimView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable drawable = claimView.getBackground();
        // The background is removed while drawing, so the snapshot holds only the view's content,
        // and then it is put back.
        claimView.setBackground(null);
        claimView.draw(canvas);
        claimView.setBackground(drawable);
        ImageView iv = new ImageView(this);
        iv.setBackgroundColor(0);
        iv.setImageBitmap(bitmap);

        achieveView.addView(iv);
        iv.setX(claimView.getX());
        float y = claimView.getY();
        // The copy moves from claimView's y to a y equal to claimView's height while fading to
        // transparent, both over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv, View.Y, y, claimView.getHeight());
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(iv, View.ALPHA, 1.0f, 0.0f);

        AnimatorSet set = new AnimatorSet();
        set.play(animator).with(fadeAnimator);
        set.setDuration(500);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the copy is removed, the card at position scrolls to its period if its
                // holder is still bound, and item 0 is redrawn.
                achieveView.removeView(iv);
                RecyclerView.ViewHolder holder = binding.recycleView.findViewHolderForLayoutPosition(position);
                if (holder != null && holder instanceof AchieveCardHolder) {
                    ((AchieveCardHolder) holder).scrollToPeriod(true);
                }
                adapter.notifyItemChanged(0);
            }
        });

        set.start();
    }
}
