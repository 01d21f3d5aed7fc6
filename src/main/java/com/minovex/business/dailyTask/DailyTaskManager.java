/*
 * Generates, stores and advances the player's daily task list, one list per day-long cycle that
 * the six-hour shift in isInSameCycle turns over at 06:00 rather than midnight. refreshTasks
 * either reloads the saved list for the current cycle or builds a new one from the bundled
 * daily_task.json: a fixed "all" task first, then three weighted random picks. restoreProgress
 * rebuilds the list from a list of progress records and their timestamp instead. onHintUsed and
 * onPainted advance progress and keep the "all" task's count equal to the number of finished other
 * tasks, while the claim and double methods mark rewards. Each change is written back to Prefs
 * through saveTasks, so the saved JSON follows the in-memory list.
 */
package com.minovex.business.dailyTask;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.reflect.TypeToken;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.adsdk.common.AdCallback;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.ads.AdFacade;
import com.minovex.business.ads.ForwardingAdListener;
import com.minovex.business.dailyTask.bean.DailyTaskEntity;
import com.minovex.business.dailyTask.bean.DailyTaskPrizeEntity;
import com.minovex.business.dailyTask.bean.DailyTaskProgressEntity;
import com.minovex.business.dailyTask.view.DailyTaskListDialog;
import com.minovex.cloud.params.ChaosDataSyncManager;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.model.SignInEvent;
import com.minovex.data.repository.CategoryID;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.Prefs;
import com.minovex.library.base.ToastUtils;
import com.minovex.ui.dialog.AdLoadDialog;
import com.minovex.ui.dialog.DialogTaskPool;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class DailyTaskManager {

    /**
     * Prefs key for the time the current list was generated or restored; isInSameCycle compares it
     * with now to decide whether the saved list still applies.
     */
    public static final String TASK_RANDOM_TIME_KEY = "key_task_random_time";
    /**
     * Prefs key for the JSON of the whole task list, including each task's chosen prize and
     * progress.
     */
    public static final String TASK_DATA_KEY = "key_task_data";

    // 早上6点刷新
    private static final long SIX_HOURS_MILLIS = 6 * 60 * 60 * 1000;

    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built manager.
     */
    private static volatile DailyTaskManager instance;

    /**
     * Stays null until refreshTasks or restoreProgress succeeds; while it is null the progress
     * methods return early.
     */
    private List<DailyTaskEntity> tasks;

    public static DailyTaskManager getInstance() {
        if (instance == null) {
            synchronized (DailyTaskManager.class) {
                if (instance == null) {
                    instance = new DailyTaskManager();
                }
            }
        }

        return instance;
    }

    /**
     * Loads or generates the list at once, so the first getInstance call reads Prefs and possibly
     * the asset file on the calling thread.
     */
    public DailyTaskManager() {
        refreshTasks();
    }

    public void refreshTasks() {
        try {
            // On a fresh install the stored default of 0 never falls in the current cycle, so a
            // new list is built.
            if (isInSameCycle(Prefs.getLong(TASK_RANDOM_TIME_KEY, 0L))) {
                String savedJson = Prefs.getString(TASK_DATA_KEY, "");
                Type type = new TypeToken<List<DailyTaskEntity>>() {
                }.getType();
                // An existing in-memory list is kept, so repeated calls in one cycle leave the
                // objects the UI and the progress methods already hold.
                if (tasks == null) {
                    tasks = GsonUtil.fromJson(savedJson, type);
                }
                return;
            }

            Context app = PbnApplicationLike.getInstance();

            String json = GsonUtil.readAssetText(app.getApplicationContext(), "daily_task.json");

            Type type = new TypeToken<List<DailyTaskEntity>>() {
            }.getType();
            List<DailyTaskEntity> mTasks = GsonUtil.fromJson(json, type);
            if (mTasks == null) {
                return;
            }

            // The list is replaced before the picks, so if a pick throws, tasks keeps the partial
            // list, no timestamp is stored, and the next call builds again.
            tasks = new ArrayList<>();

            DailyTaskEntity allEntity = createAllTask();
            tasks.add(allEntity);
            // 随机3个
            for (int i = 0; i < 3; i++) {
                DailyTaskEntity entity = pickWeightedTask(mTasks);
                mTasks.remove(entity);
                // While the entity has no progress, randomPrize takes its weighted branch, fixing
                // the prize that is saved with it.
                entity.randomPrize();
                tasks.add(entity);
            }

            // Server time is used when it is above 0; otherwise the device clock supplies the
            // generation time.
            Prefs.putLong(TASK_RANDOM_TIME_KEY,
                    UserTimestamp.getServerTimeMillis() > 0 ? UserTimestamp.getServerTimeMillis() : System.currentTimeMillis());
            saveTasks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies progress records only when time falls in the current cycle; the order of the records
     * decides the order of tasks, and a record whose id matches no asset task is dropped.
     */
    public void restoreProgress(List<DailyTaskProgressEntity> progressEntities, long time) {
        if (progressEntities == null || !isInSameCycle(time)) {
            return;
        }

        try {
            List<DailyTaskEntity> taskList = new ArrayList<>();

            Context app = PbnApplicationLike.getInstance();

            String json = GsonUtil.readAssetText(app.getApplicationContext(), "daily_task.json");

            Type type = new TypeToken<List<DailyTaskEntity>>() {
            }.getType();
            List<DailyTaskEntity> mTasks = GsonUtil.fromJson(json, type);
            if (mTasks == null) {
                return;
            }

            for (DailyTaskProgressEntity progress : progressEntities) {
                // The "all" task is not in the asset file, so createAllTask recreates it and it
                // takes the restored progress.
                if (progress.getId().equals(DailyTaskEntity.TASK_ALL_ID)) {
                    DailyTaskEntity allEntity = createAllTask();
                    allEntity.setProgressEntity(progress);
                    taskList.add(allEntity);
                    continue;
                }

                for (DailyTaskEntity taskEntity : mTasks) {
                    if (taskEntity.getId().equals(progress.getId())) {
                        // Setting progress before any getPrizeEntity call makes the lazy
                        // randomPrize choose the prize whose type equals the record's rewardType,
                        // so the restored task keeps the prize it had.
                        taskEntity.setProgressEntity(progress);
                        taskList.add(taskEntity);
                        break;
                    }
                }
            }

            tasks = taskList;
            // The restored time becomes the generation time, so later refreshTasks calls in this
            // cycle load this list instead of drawing a new one.
            Prefs.putLong(TASK_RANDOM_TIME_KEY, time);
            saveTasks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<DailyTaskEntity> getTasks() {
        return tasks;
    }

    public long getRandomTime() {
        return Prefs.getLong(TASK_RANDOM_TIME_KEY, 0L);
    }

    /**
     * A null list throws inside the try and yields false.
     */
    public boolean hasUnclaimedReward() {
        boolean earn = false;
        try {
            for (DailyTaskEntity entity : tasks) {
                if (entity.isTaskComplete() && !entity.getProgressEntity().isRewardEarned()) {
                    earn = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return earn;
    }

    /**
     * Returns records in list order, the form restoreProgress reads back; records are created on
     * demand by getProgressEntity, and a null list gives an empty result.
     */
    public List<DailyTaskProgressEntity> getProgressList() {
        List<DailyTaskProgressEntity> list = new ArrayList<>();
        try {
            for (DailyTaskEntity entity : tasks) {
                list.add(entity.getProgressEntity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Example: a hint task at 1 of 2 and a finished paint task give an old count of 1; the hint
     * task reaches 2 of 2, the new count is 2, the "all" task is set to 2 and the event is posted.
     */
    public void onHintUsed() {
        if (tasks == null) {
            return;
        }

        int oldTaskCount = 0;
        int newTaskCount = 0;
        DailyTaskEntity allEntity = null;
        for (DailyTaskEntity entity : tasks) {
            if (DailyTaskEntity.TASK_TYPE_ALL.equals(entity.getConsumeType())) {
                allEntity = entity;
                continue;
            }

            if (entity.isTaskComplete()) {
                oldTaskCount += 1;
            }

            if (DailyTaskEntity.TASK_TYPE_HINT.equals(entity.getConsumeType())) {
                // Hint tasks keep counting after completion, so the stored count can pass
                // consumeNums; getConsumeCompleteNums caps it for display.
                entity.getProgressEntity().addConsumeCompleteCount();
            }

            if (entity.isTaskComplete()) {
                newTaskCount += 1;
            }
        }

        // The "all" task has consumeNums 3, so it completes once all three random tasks are done.
        if (allEntity != null) {
            allEntity.getProgressEntity().setConsumeCompleteCount(newTaskCount);
        }

        // The event goes out only when this call finished at least one task.
        if (newTaskCount > oldTaskCount) {
            EventBus.getDefault().post(new SignInEvent(11));
        }

        saveTasks();
    }

    public void onPainted(int categoryStage, List<String> taskIds) {
        if (tasks == null) {
            return;
        }

        int oldTaskCount = 0;
        int newTaskCount = 0;
        DailyTaskEntity allEntity = null;
        for (DailyTaskEntity entity : tasks) {
            if (DailyTaskEntity.TASK_TYPE_ALL.equals(entity.getConsumeType())) {
                allEntity = entity;
                continue;
            }

            if (entity.isTaskComplete()) {
                oldTaskCount += 1;
            }

            if (DailyTaskEntity.TASK_TYPE_PAINT.equals(entity.getConsumeType())) {
                // A "daily" paint task counts when categoryStage is 10 or 5, or else when taskIds
                // contains CategoryID.Daily().
                if (DailyTaskEntity.TASK_DAILY.equals(entity.getPaintCategory())) {
                    if (categoryStage == 10 || categoryStage == 5) {
                        entity.getProgressEntity().addConsumeCompleteCount();
                    } else if (taskIds != null && taskIds.contains(CategoryID.Daily())) {
                        entity.getProgressEntity().addConsumeCompleteCount();
                    }
                } else {
                    // A paint task with no category counts any finished picture; otherwise taskIds
                    // must contain that category.
                    if (TextUtils.isEmpty(entity.getPaintCategory())) {
                        entity.getProgressEntity().addConsumeCompleteCount();
                    } else {
                        if (taskIds != null && taskIds.contains(entity.getPaintCategory())) {
                            entity.getProgressEntity().addConsumeCompleteCount();
                        }
                    }
                }
            }

            if (entity.isTaskComplete()) {
                newTaskCount += 1;
            }
        }

        if (allEntity != null) {
            allEntity.getProgressEntity().setConsumeCompleteCount(newTaskCount);
        }

        // Completion only grows, so newTaskCount is never below oldTaskCount and the event is
        // posted on every call that gets this far.
        if (newTaskCount >= oldTaskCount) {
            EventBus.getDefault().post(new SignInEvent(11));
        }

        saveTasks();
    }

    /**
     * Marks the reward as taken and saves before starting the ChaosDataSyncManager upload.
     */
    public void claimReward(DailyTaskEntity entity) {
        if (entity == null || entity.getProgressEntity() == null) {
            return;
        }

        entity.getProgressEntity().setRewardEarned(true);
        saveTasks();

        ChaosDataSyncManager.getInstance().uploadChaosData();
    }

    /**
     * Flags the reward as doubled before the task is finished without marking it earned, so the
     * task can still be claimed; getRewardCount reads the flag.
     */
    public void doublePreReward(DailyTaskEntity entity) {
        if (entity == null || entity.getProgressEntity() == null) {
            return;
        }

        Analytics.trackEventWithParams("daily_task", "pre_double", entity.getId());

        DailyTaskPrizeEntity prize = entity.getPrizeEntity();
        if (prize != null) {
            // The label reads, for a count of 5, "5hint" for HINT prizes and "5diamond" for every
            // other type, the "all" task's CURRENCY prize included.
            if ("HINT".equals(entity.getPrizeEntity().getType())) {
                Analytics.trackEventWithParams("daily_task", "pre_double", String.format(Locale.getDefault(), "%dhint", prize.getCount()));
            } else {
                Analytics.trackEventWithParams("daily_task", "pre_double", String.format(Locale.getDefault(), "%ddiamond", prize.getCount()));
            }
        }

        entity.getProgressEntity().setPreRewardDouble(true);
        saveTasks();
    }

    /**
     * Sets the double flag and marks the reward earned in one step, so no separate claimReward
     * call is needed; after an earlier pre-double, getRewardCount gives four times the prize
     * count.
     */
    public void doubleReward(DailyTaskEntity entity) {
        if (entity == null || entity.getProgressEntity() == null) {
            return;
        }

        Analytics.trackEventWithParams("daily_task", "finish_double", entity.getId());

        DailyTaskPrizeEntity prize = entity.getPrizeEntity();
        if (prize != null) {
            if ("HINT".equals(entity.getPrizeEntity().getType())) {
                Analytics.trackEventWithParams("daily_task", "finish_double", String.format(Locale.getDefault(), "%dhint", prize.getCount()));
            } else {
                Analytics.trackEventWithParams("daily_task", "finish_double", String.format(Locale.getDefault(), "%ddiamond", prize.getCount()));
            }
        }

        entity.getProgressEntity().setRewardDouble(true);
        entity.getProgressEntity().setRewardEarned(true);
        saveTasks();
        ChaosDataSyncManager.getInstance().uploadChaosData();
    }

    /**
     * Example: a list generated at 07:00 on day 1 shifts to 01:00 day 1; now at 05:30 on day 2
     * shifts to 23:30 day 1, the same day, so the list stays; at 06:30 on day 2 it shifts to 00:30
     * day 2 and a new list is due.
     */
    private boolean isInSameCycle(long time) {
        long now = UserTimestamp.getServerTimeMillis();
        now = now == 0 ? System.currentTimeMillis() : now;
        now = now - SIX_HOURS_MILLIS;
        time = time - SIX_HOURS_MILLIS;
        // Clamping keeps the stored default of 0 from going negative; epoch 0 never lies in the
        // current day, so it reads as a past cycle.
        time = time < 0 ? 0 : time;
        return DateUtils2.isSameDay(now, time);
    }

    /**
     * Picks by cumulative weight: with weights 2, 3 and 5 the total is 10, and a random 0–1
     * selects the first, 2–4 the second and 5–9 the third; a total of 0 makes nextInt throw.
     */
    private DailyTaskEntity pickWeightedTask(List<DailyTaskEntity> list) {
        int total = 0;
        for (DailyTaskEntity entity : list) {
            total += entity.getWeights();
        }

        Random rand = new Random();
        int randomInt = rand.nextInt(total);

        int temp = 0;
        DailyTaskEntity result = list.get(0);
        for (DailyTaskEntity entity : list) {
            temp += entity.getWeights();
            if (randomInt < temp) {
                result = entity;
                break;
            }
        }
        return result;
    }

    private DailyTaskEntity createAllTask() {
        DailyTaskEntity allEntity = new DailyTaskEntity();
        allEntity.setId(DailyTaskEntity.TASK_ALL_ID);
        allEntity.setConsumeType(DailyTaskEntity.TASK_TYPE_ALL);
        // Three matches the number of random tasks, since onHintUsed and onPainted set this task's
        // count to the number of finished other tasks.
        allEntity.setConsumeNums(3);
        allEntity.setTitle(PbnApplicationLike.getInstance().getResources().getString(R.string.daily_task_all_title));

        DailyTaskProgressEntity progressEntity = new DailyTaskProgressEntity();
        progressEntity.setId(DailyTaskEntity.TASK_ALL_ID);
        // This task has no prizeList, so getPrizeEntity returns the prize set below and
        // randomPrize never runs for it.
        progressEntity.setRewardType("CURRENCY");
        allEntity.setProgressEntity(progressEntity);

        DailyTaskPrizeEntity prizeEntity = new DailyTaskPrizeEntity();
        prizeEntity.setCount(10);
        prizeEntity.setType("CURRENCY");

        allEntity.setPrizeEntity(prizeEntity);

        return allEntity;
    }

    /**
     * A serialization failure is only logged, leaving the previously saved JSON.
     */
    private void saveTasks() {
        try {
            Prefs.putString(TASK_DATA_KEY, GsonUtil.toJson(this.tasks));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * context must be a FragmentActivity or the cast throws; the dialog is queued in
     * DialogTaskPool at HIGH priority rather than shown directly.
     */
    public void showTaskDialog(final Context context) {
        FragmentActivity activity = (FragmentActivity) context;
        DialogTaskPool.getInstance().show(
                (ctx, manager) -> showListDialog(ctx, manager),
                DialogTaskPool.Priority.HIGH,
                null,
                activity.getSupportFragmentManager());
    }

    private static void showListDialog(Context ctx, FragmentManager manager) {
        DailyTaskListDialog dialog = new DailyTaskListDialog();
        dialog.show(manager, "dialog_daily_task");
    }

    /**
     * Tries the rewarded ad "reward01", then an interstitial, then, with network, an AdLoadDialog;
     * without network only a toast is shown and listener is not called.
     */
    public void showDoubleRewardAd(final Context context, final ForwardingAdListener listener) {
        if (AdFacade.canShow("reward01", true, "task_double")) {
            AdFacade.tryShowAdWithListener("reward01", "UnLock", new ForwardingAdListener() {
                @Override
                public void onRewarded(String adType) {
                    if (listener != null) {
                        listener.onRewarded(adType);
                    }
                }

                @Override
                public void onAdClosed(String adType) {
                    if (listener != null) {
                        listener.onAdClosed(adType);
                    }
                }
            });
        } else if (!tryShowInterstitial(context, listener)) {
            if (NetworkUtils.isNetworkAvailable(PbnApplicationLike.getInstance())) {
                AdLoadDialog dialog = new AdLoadDialog(context, "reward01", "task_double") {
                    @Override
                    protected void dismissDialog() {
                        super.dismissDialog();
                        // Closing the load dialog runs the whole chain again, which repeats while
                        // neither ad can show and the network is up.
                        showDoubleRewardAd(context, listener);
                    }
                };
                dialog.show();
            } else {
                ToastUtils.showShortToastCentered(PbnApplicationLike.getInstance().getResources().getString(R.string.pbn_sign_in_coins_ad_error));
            }
        }
    }

    /**
     * When the interstitial closes, the listener gets onRewarded before onAdClosed, so callers
     * grant the double as for a rewarded ad; a shown interstitial is also logged as an ad used
     * instead.
     */
    private boolean tryShowInterstitial(Context mContext, ForwardingAdListener listener) {
        boolean result = AdFacade.tryShowAd("inter01",
                "inter01",
                new AdCallback() {
                    @Override
                    public void onAdClosed(String adType) {
                        super.onAdClosed(adType);
                        if (listener != null) {
                            listener.onRewarded(adType);
                            listener.onAdClosed(adType);
                        }
                    }
                });
        if (result) {
            PbnAnalyze.ShowEvents.logAdInstead();
        }
        return result;
    }
}
