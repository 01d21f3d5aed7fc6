/*
 * Computes, once per second, whether each of two daily hint plans is collectable now, offered for
 * an ad, already collected or unavailable, and publishes that to the per-plan LiveData held by
 * DailyHintManager. loadConfigStatus waits for a timestamp update, turns each plan's stages into
 * millisecond bounds for that day and, on success, loads the persisted collect record and starts a
 * one-second timer that advances each config's currentTime and recomputes statuses. The collect
 * record, a HintCollectState saved as JSON in Prefs, holds per-plan collected flags plus the day
 * they were set, and its flags are cleared when a later day is seen. Collecting sets a flag,
 * stamps the date and persists the record.
 */
package com.minovex.business.freeHint;

import io.reactivex.disposables.CompositeDisposable;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.common.log.Logger;
import com.minovex.business.freeHint.entity.HintCollectConfig;
import com.minovex.business.freeHint.entity.HintCollectState;
import com.minovex.business.freeHint.entity.HintProgress;
import com.minovex.business.pay.TipCountManager;
import com.minovex.common.model.KnockSignal;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.Prefs;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class DailyHintAwardViewModel extends ViewModel {

    private static final String TAG = "PlanAViewModel";

    /**
     * Prefs key of the JSON collect record shared by both plans.
     */
    private static final String KEY_LAST_COLLECT_TIME = "plan_a_last_collect_time";

    /**
     * Status for a plan whose award window contains the current time; also the icon value posted
     * on weekends.
     */
    public static final int STATE_AWARD = 6;

    /**
     * Status for a plan in its ad window; also the weekday icon value, and the same number as
     * FreeHintConstants.STATE_3.
     */
    public static final int STATE_AD = 3;

    /**
     * Upper bound on timer ticks, about 68 years at one tick per second.
     */
    private static final long MAX_TIMER_COUNT = Integer.MAX_VALUE;

    public MutableLiveData<Integer> statusLiveData = new MutableLiveData<>();

    public MutableLiveData<Integer> iconLiveData = new MutableLiveData<>();

    private CompositeDisposable compositeDisposable;

    private Disposable timerDisposable;

    /**
     * Loaded in onSuccess and updated by markCollected; while null, computeStatus skips the
     * collected checks.
     */
    private HintCollectState lastCollectInfo;

    public static final int PLAN_A = 1;

    public static final int PLAN_B = 2;

    /**
     * Limits onError to a single retry per instance.
     */
    private boolean collectErrorHandled;
    /**
     * Set by the timestamp callback and read when collecting and when notifying FreeHintManager.
     */
    private boolean isWeekendToday;
    /**
     * Keeps startTimer from subscribing twice, since onSuccess runs once per registered plan.
     */
    private boolean timerStarted;
    /**
     * Gates refreshIfCollected until a load has succeeded.
     */
    private boolean collectDone;

    public CompositeDisposable getCompositeDisposable() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    public void loadStatus() {
        int result = TipCountManager.getTotalTipCount();
        statusLiveData.setValue(result);
    }

    public void loadConfigStatus(HintCollectConfig config, MutableLiveData<Integer> liveData) {
        // Drops a running tick subscription before the new load.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        // Work starts only when UserTimestamp reports a time; now is in milliseconds, since it is
        // divided by 1000 below.
        UserTimestamp.addUpdateListener(new UserTimestamp.UpdateListener() {
            @Override
            public void onUpdate(boolean useCache, long now) {


                // The chain runs the status lookup and time conversion on an io thread and
                // delivers onSuccess or onError on the main thread; the subscription is kept in
                // the composite disposable.
                DailyHintAwardViewModel.this.getCompositeDisposable().add(
                        Observable.just(config)
                                .flatMap(config -> flatMapStatus(now, useCache, liveData, config))
                                .map(seconds -> applyTimes(config, seconds))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(loaded -> onSuccess(loaded),
                                        throwable -> onError(config, liveData, throwable)));

            }

            private Observable<Long> flatMapStatus(long now, boolean useCache, MutableLiveData<Integer> liveData, HintCollectConfig config) throws Exception {
                long time = now;
                // Without the cache, the launch time is read fresh.
                if (!useCache) {
                    time = UserTimestamp.getCurLaunchTime(true);
                }

                time = time / 1000;
                isWeekendToday = DailyHintAwardViewModel.this.isWeekend(time);
                // postValue because this runs off the main thread.
                liveData.postValue(isWeekendToday ? STATE_AWARD : STATE_AD);
                return Observable.just(time);
            }

            private void onError(HintCollectConfig config, MutableLiveData<Integer> liveData, Throwable throwable) throws Exception {
                // Only the first error retries, by registering a fresh timestamp listener; later
                // errors are dropped.
                if (!collectErrorHandled) {
                    collectErrorHandled = true;
                    loadConfigStatus(config, liveData);
                }
            }

            private void onSuccess(HintCollectConfig loaded) throws Exception {
                EventBus.getDefault().post(new KnockSignal());
                // Reloaded from Prefs on each success, replacing any in-memory record.
                lastCollectInfo = loadLastCollectInfo();
                refreshAllStatus(false);
                int collectState = isWeekendToday ? STATE_AWARD : STATE_AD;
                FreeHintManager.getInstance().notifyCollected(collectState);
                // Only the first success starts the timer; later ones leave it running.
                startTimer();
                collectDone = true;
            }

            // Converts the stages to millisecond timestamps on the same day as seconds.
            // For plan A, adStart is 13:00:01 and adEnd is 16:59:59 of that day. currentTime
            // becomes the current moment in milliseconds.
            private HintCollectConfig applyTimes(HintCollectConfig config, Long seconds) throws Exception {
                config.awardStart = getTimeOfDay(seconds, config.stageOne);
                config.awardEnd = getTimeOfDay(seconds, config.stageTwo);
                config.adStart = getTimeOfDay(seconds, config.stageThree);
                config.adEnd = getTimeOfDay(seconds, config.stageFour);
                config.currentTime = secondsToMillis(seconds);
                return config;
            }
        });
    }

    public void refreshIfCollected() {
        if (!collectDone) {
            return;
        }
        // Truncates both plans' currentTime to whole seconds before recomputing, e.g. 123456 ms
        // becomes 123000 ms.
        refreshLastCollect(PLAN_A);
        refreshLastCollect(PLAN_B);
        refreshAllStatus(false);
    }

    private void refreshLastCollect(int planId) {
        HintCollectConfig config = DailyHintManager.getInstance().getHintEntity(planId);
        config.currentTime = secondsToMillis(config.currentTime / 1000);
    }

    public void refreshAllStatus(boolean refreshNow) {
        // Combines both plans: 6 if either is in its award window, else STATE_3 if either is in
        // its ad window, else STATE_8; e.g. A collected (5) and B in its ad window (3) gives 3,
        // while A collected and B unavailable (8) gives 8.
        int statusA = refreshStatus(PLAN_A, refreshNow);
        int statusB = refreshStatus(PLAN_B, refreshNow);
        int result = FreeHintConstants.STATE_3;
        if (statusA == STATE_AWARD || statusB == STATE_AWARD) {
            result = STATE_AWARD;
        } else if (!(statusA == STATE_AD || statusB == STATE_AD)) {
            result = FreeHintConstants.STATE_8;
        }
        FreeHintManager.getInstance().notifyCountChanged(result);
    }

    private int refreshStatus(int pId, boolean refreshNow) {
        MutableLiveData<Integer> liveData = DailyHintManager.getInstance().getStatusLiveData(pId);
        HintCollectConfig config = DailyHintManager.getInstance().getHintEntity(pId);
        // Each timer tick moves the stored clock forward by one second instead of reading the
        // system time, so between loads currentTime changes only by these steps.
        if (refreshNow) {
            config.currentTime = config.currentTime + TimeUnit.SECONDS.toMillis(1);
        }
        int status = computeStatus(config, pId);
        // setValue must run on the main thread; both the timer and the success path deliver there.
        liveData.setValue(status);
        return status;
    }

    /**
     * Collected flags take priority over the time windows: plan A reads isDone and plan B reads
     * isValid. Otherwise the award window is checked, then the ad window, else STATE_8. Example
     * for plan A at 14:00: outside the award hours 11 to 13 but inside 13:00:01 to 16:59:59, so
     * STATE_AD.
     */
    private int computeStatus(HintCollectConfig config, int pId) {
        if (lastCollectInfo != null) {
            // A result of 1 means the current day is after the stored day.
            if (compareCollectDay(lastCollectInfo, config.currentTime) == 1) {
                // a new day has started: clear the collected flags
                lastCollectInfo.setDone(false);
                lastCollectInfo.setValid(false);
                // Persists the cleared flags so that a restart also sees them reset.
                Prefs.putString(KEY_LAST_COLLECT_TIME, GsonUtil.getGson().toJson(lastCollectInfo));
            }
            if (pId == PLAN_A) {
                if (lastCollectInfo.isDone()) {
                    return FreeHintConstants.STATE_5;
                }
            } else {
                if (lastCollectInfo.isValid()) {
                    return FreeHintConstants.STATE_5;
                }
            }
        }
        if (config == null) {
            return FreeHintConstants.STATE_8;
        }

        long currentTime = config.currentTime;
        // Both ends of the award window are inclusive. A currentTime of 0 never counts as inside it.
        if (config.awardStart <= currentTime && config.awardEnd >= currentTime && currentTime != 0) {
            return STATE_AWARD;
        }

        // Checked only after the award window, so any overlap resolves to STATE_AWARD.
        if (config.adStart <= currentTime && config.adEnd >= currentTime) {
            return STATE_AD;
        }
        return FreeHintConstants.STATE_8;
    }

    private void startTimer() {
        if (timerStarted) {
            return;
        }
        timerStarted = true;
        // Ticks are emitted on an io scheduler and handled on the main thread, where
        // refreshAllStatus sets LiveData values.
        Observable.interval(1, TimeUnit.SECONDS)
                .take(MAX_TIMER_COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that loadConfigStatus can stop the ticks.
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long tick) {
                        onTick(tick);
                    }

                    private void onTick(Long tick) {
                        refreshAllStatus(true);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * time is in seconds and the result is in milliseconds, using the default time zone.
     * hintProgress sets the hour, minute and second.
     */
    private long getTimeOfDay(long time, HintProgress hintProgress) {
        // time * 1000 has zero milliseconds, so the result does too; e.g. 14:35:20 with stage
        // 13:00:01 gives 13:00:01.000 on the same day.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time * 1000);
        c.set(Calendar.HOUR_OF_DAY, hintProgress.hour);
        c.set(Calendar.MINUTE, hintProgress.minute);
        c.set(Calendar.SECOND, hintProgress.second);
        return c.getTimeInMillis();
    }

    private boolean isWeekend(long timeInSeconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInSeconds * 1000);
        // Uses the default time zone, the same one getTimeOfDay uses.
        return c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                || c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }

    public void collectHint(int pId) {
        // The icon changes only on a fresh collect; a repeat for the same plan returns false and
        // leaves it as it is.
        boolean isCollected = markCollected(pId);
        if (isCollected) {
            if (isWeekendToday) {
                iconLiveData.setValue(STATE_AWARD);
            } else {
                iconLiveData.setValue(STATE_AD);
            }
        }
    }

    private boolean markCollected(int pId) {
        if (lastCollectInfo == null) {
            // The first collect with no saved record starts a new one.
            lastCollectInfo = new HintCollectState();
        }
        if (pId == PLAN_A) {
            if (lastCollectInfo.isDone()) {
                return false;
            }
            lastCollectInfo.setDone(true);
        } else {
            if (lastCollectInfo.isValid()) {
                return false;
            }
            lastCollectInfo.setValid(true);
        }
        HintCollectConfig config = DailyHintManager.getInstance().getHintEntity(pId);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(config.currentTime);
        // The date of config.currentTime is stored in the record's total, count and stage fields
        // as day of month, zero-based month and year.
        lastCollectInfo.setTotal(c.get(Calendar.DAY_OF_MONTH));
        lastCollectInfo.setCount(c.get(Calendar.MONTH));
        lastCollectInfo.setStage(c.get(Calendar.YEAR));

        // Refreshes before saving, so this plan's LiveData already shows STATE_5.
        refreshAllStatus(false);
        String planAInfoJson = GsonUtil.getGson().toJson(lastCollectInfo);
        Prefs.putString(KEY_LAST_COLLECT_TIME, planAInfoJson);
        return true;
    }

    private HintCollectState loadLastCollectInfo() {
        String planAInfoJson = Prefs.getString(KEY_LAST_COLLECT_TIME);
        // An empty or unparsable string yields null, which computeStatus treats as nothing
        // collected.
        if (!TextUtils.isEmpty(planAInfoJson)) {
            try {
                return GsonUtil.getGson().fromJson(planAInfoJson, HintCollectState.class);
            } catch (Exception e) {
                Logger.debug(TAG, new Object[]{"getLastCollectInfo failed"});
                return null;
            }

        }
        return null;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Afterwards, the manager's getViewModel returns null.
        DailyHintManager.getInstance().setViewModel(null);
    }

    private int compareCollectDay(HintCollectState lastCollectInfo, long currentTime) {
        if (lastCollectInfo == null) {
            return 0;
        }
        Calendar c = Calendar.getInstance();
        // Builds the start of the stored day from its three fields.
        c.set(Calendar.DAY_OF_MONTH, lastCollectInfo.getTotal());
        c.set(Calendar.MONTH, lastCollectInfo.getCount());
        c.set(Calendar.YEAR, lastCollectInfo.getStage());
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);

        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(currentTime);
        c1.set(Calendar.SECOND, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.HOUR_OF_DAY, 0);
        // Calendar.compareTo gives -1, 0 or 1, and computeStatus acts only on 1.
        return c1.compareTo(c);
    }

    private long secondsToMillis(long seconds) {
        return seconds * 1000;
    }
}
