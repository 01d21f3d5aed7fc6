/*
 * Coordinates daily sign-in. It holds the in-memory sign-in record, chooses which guide or task
 * dialog to show, and keeps Prefs and the server in step. init creates the record only when the
 * feature switch is on, then may queue the task dialog and claim the reward. Dialog choice depends
 * on the guide flags in SignInPrefs and a shared static dialogState. Progress changes are posted
 * as SignInEvent on the default EventBus, and sign-in writes go to both the record and Prefs
 * before starting a cloud upload.
 */
package com.minovex.business.signin.core;

import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.minovex.abtest.AbTestHelper;
import com.minovex.business.cnstore.CnStoreEntranceHelper;
import com.minovex.business.dailyTask.DailyTaskManager;
import com.minovex.business.dailyTask.view.DailyTaskListDialog;
import com.minovex.business.library.LibraryFragment;
import com.minovex.business.pay.entity.VirtualPayResult;
import com.minovex.business.signin.dialog.SignInAndDailyTaskDialog;
import com.minovex.business.signin.dialog.SignInDialog;
import com.minovex.business.signin.dialog.guide.RabbitThemeDetailsGuide;
import com.minovex.business.signin.dialog.guide.RabbitThemeGuide;
import com.minovex.business.signin.dialog.guide.WelfareEntranceGuide;
import com.minovex.business.signin.model.TodayFinishImageModel;
import com.minovex.cloud.params.ChaosDataSyncManager;
import com.minovex.cloud.params.SignInParams;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.model.SignInEvent;
import com.minovex.config.DialogConfig;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.Prefs;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.entity.BaseResponse;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.ui.dialog.DialogTaskPool;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

public class SignInManager {
    /**
     * Both state groups share one int space: 0 and 1 appear in each, so STATE_NONE equals
     * STATE_ZERO and STATE_FIRST equals STATE_ONE.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_FIRST = 1;
    public static final int STATE_SECOND = 2;

    public static final int STATE_ZERO = 0;

    public static final int STATE_ONE = 1;

    public static final int STATE_TWO = 2;

    public static final int STATE_THREE = 3;

    public static final int STATE_FOUR = 4;

    /**
     * Null until init runs with sign-in enabled; most methods here return early or report false
     * while it is null.
     */
    private static SignInParams signInParams;
    private static volatile int mode;
    private static int dialogState;

    public static boolean isDialogState(int state) {
        return dialogState == state;
    }

    public static void setDialogState(int dialogState) {
        SignInManager.dialogState = dialogState;
    }

    public static void init(Activity activity) {
        if (!isSignInEnabled()) {
            return;
        }
        // syncSignInReward reads the record directly, so it must be created before that call.
        signInParams = new SignInParams();
        checkAutoShowDialog(activity);
        syncSignInReward();
    }

    public static SignInParams getSignInParams() {
        return signInParams;
    }

    public static void saveSignIn(int day, long lastSignTimeTwo) {
        if (signInParams == null) {
            return;
        }
        signInParams.setDay(day);
        // Keeps the two latest sign-in times: the old "two" value moves into "one" before the new
        // time is stored, and both are written to Prefs.
        signInParams.setLastSignTimeOne(signInParams.getLastSignTimeTwo());
        signInParams.setLastSignTimeTwo(lastSignTimeTwo);
        Prefs.putInt("key_sign_in_result_day", day);
        Prefs.putLong("key_sign_in_result_last_sign_time_one", signInParams.getLastSignTimeOne());
        Prefs.putLong("key_sign_in_result_last_sign_time_two", lastSignTimeTwo);
        ChaosDataSyncManager.getInstance().uploadChaosData();
    }

    public static void addDoubleSignDay(int day) {
        if (signInParams == null) {
            return;
        }
        signInParams.getDoubleSignDay().add(String.valueOf(day));
        Prefs.putString("key_sign_in_result_double_sign_day", GsonUtil.toJson(signInParams.getDoubleSignDay()));
        ChaosDataSyncManager.getInstance().uploadChaosData();
    }

    public static int getMode() {
        return SignInManager.mode;
    }

    public static void setMode(int mode) {
        // Mode 1 posts SignInEvent(6) and mode 2 posts SignInEvent(7); 0 or any other value is
        // stored without an event.
        SignInManager.mode = mode;
        switch (SignInManager.mode) {
            case STATE_ONE:
                EventBus.getDefault().post(new SignInEvent(6));
                break;
            case STATE_TWO:
                EventBus.getDefault().post(new SignInEvent(7));
                break;
            case STATE_ZERO:
            default:
                break;
        }
    }

    public static void showTaskDialog(Context context) {
        if (!DialogConfig.isDialogAllowed()) {
            return;
        }
        // Precondition: context must be a FragmentActivity, or this cast throws. The dialog is
        // queued in DialogTaskPool at high priority, which later runs the lambda with its own
        // context and fragment manager.
        FragmentActivity activity = (FragmentActivity) context;
        DialogTaskPool.DialogTask task = (dialogContext, fragmentManager) -> showSignInDialog(activity, dialogContext, fragmentManager);
        DialogTaskPool.getInstance().show(task, DialogTaskPool.Priority.HIGH, null, activity.getSupportFragmentManager());
    }

    private static void showSignInDialog(FragmentActivity activity, Context dialogContext, FragmentManager fragmentManager) {
        // If the rabbit guide was seen but the task guide was not, shows the full-screen
        // SignInDialog. If both were seen, shows the task list once sign-in has ended, else the
        // combined dialog. If the rabbit guide was never seen, nothing is shown.
        if (SignInPrefs.isRabbitThemeGuideShown() && !SignInPrefs.isTaskGuideShown()) {
            new SignInDialog(activity).setFullScreen(true).show();
            return;
        }
        if (SignInPrefs.isRabbitThemeGuideShown() && SignInPrefs.isTaskGuideShown()) {
            if (signInParams.isEnd()) {
                new DailyTaskListDialog().show(fragmentManager, "dialog_daily_task");
            } else {
                new SignInAndDailyTaskDialog().show(fragmentManager, "dialog_sign_in_and_daily_task");
            }
        }
    }

    public static boolean isSignInEnabled() {
        return AbTestHelper.getInstance().isOfflineEnabled();
    }

    public static void checkAutoShowDialog(Activity activity) {
        if (signInParams == null) {
            return;
        }
        long serverTimeMillis = UserTimestamp.getServerTimeMillis();
        // Shows only when the last recorded coins-dialog time is not on today's server date,
        // sign-in has not ended and the rabbit guide was seen.
        if (!DateUtils2.isSameDay(serverTimeMillis, SignInPrefs.getShowSignInCoinsDialogTime()) && !signInParams.isEnd() && SignInPrefs.isRabbitThemeGuideShown()) {
            showTaskDialog(activity);
        }

    }

    public static void showReminderDialog(Context context) {
        if (!isSignInEnabled()) {
            return;
        }
        // For a logged-in cloud user whose record is at its start, sets the guide flags (the task
        // flag only with premium), posts event 1 and stops. Otherwise that user goes on only if
        // the rabbit guide was already seen.
        if (!TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
            if (signInParams.isStart()) {
                SignInPrefs.setRabbitThemeGuideShown();
                if (AbTestHelper.getInstance().isPremiumEnabled()) {
                    SignInPrefs.setTaskGuideShown();
                }
                EventBus.getDefault().post(new SignInEvent(1));
                return;
            } else if (!SignInPrefs.isRabbitThemeGuideShown()) {
                return;
            }
        }
        if (shouldShowFirstDialog()) {
            // With crash reporting enabled no guide is displayed; the rabbit flag is set directly
            // and events 1 and 11 are posted.
            if (AbTestHelper.getInstance().isCrashReportEnabled()) {
                SignInPrefs.setRabbitThemeGuideShown();
                EventBus.getDefault().post(new SignInEvent(1));
                EventBus.getDefault().post(new SignInEvent(11));
            } else {
                new WelfareEntranceGuide(context, 1).setFullScreen(true).show();
                // Both guide variants set STATE_FIRST. shouldShowFirstDialog needs STATE_NONE, so
                // the first guide cannot reappear until dialogState is reset.
                setDialogState(STATE_FIRST);
            }
        } else if (shouldShowSecondDialog()) {
            new WelfareEntranceGuide(context, 2).setFullScreen(true).show();
            setDialogState(STATE_FIRST);
        }
    }

    private static boolean shouldShowFirstDialog() {
        // Needs a color draw back count of at least 1, the rabbit guide unseen, the library
        // fragment primary and dialogState 0.
        return SignInPrefs.getColorDrawBackCount() >= 1 && !SignInPrefs.isRabbitThemeGuideShown() && LibraryFragment.isPrimary && isDialogState(STATE_NONE);
    }

    private static boolean shouldShowSecondDialog() {
        // Needs a count of at least 2, the rabbit guide seen but the task guide unseen, the
        // library fragment primary and premium on; dialogState is not checked.
        return SignInPrefs.getColorDrawBackCount() >= 2 && !SignInPrefs.isTaskGuideShown() && SignInPrefs.isRabbitThemeGuideShown() && LibraryFragment.isPrimary && AbTestHelper.getInstance().isPremiumEnabled();
    }

    public static void showSignInResultDialog(Activity activity, RabbitThemeGuide.GuideCallback guideCallback) {
        new RabbitThemeGuide(activity,guideCallback).setFullScreen(true).show();
    }

    public static void showDoubleSignDialog(Context context) {
        if (isDialogState(STATE_THREE)) {
            new RabbitThemeDetailsGuide(context).setFullScreen(true).show();
        }
    }

    public static void signInToday(long timestamp) {
        if (signInParams == null) {
            return;
        }
        saveSignIn(1,timestamp);
        syncSignInReward();
    }

    private static void syncSignInReward() {
        // The reward request is sent only when a sign-in day exists, a cloud user id is set and
        // the remote flag is still false.
        if (signInParams.getDay() > 0) {
            if (!TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
                // 远端尚未同步
                if (!SignInPrefs.isRemoteHaveRabbitTheme()) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("resource_id", SignInPrefs.RESOURCE_ID);
                    jsonObject.addProperty("install_timestamp", CnStoreEntranceHelper.getOrInitStartTime());
                    jsonObject.addProperty("price", 0);
                    // Runs on the IO scheduler; the result is handled on the main thread, where
                    // rights and coins are updated.
                    ApiService.instance.createVirtualPay(jsonObject).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver() {
                        @Override
                        public void onNext(Object t) {
                            handleResponse((BaseResponse<VirtualPayResult>) t);
                        }

                        public void handleResponse(BaseResponse<VirtualPayResult> baseResponse) {
                            // Only a SUCCESS status sets the remote flag; any other or empty
                            // response leaves it false, so a later call sends the request again.
                            if (baseResponse != null && baseResponse.data != null && "SUCCESS".equals(baseResponse.data.getStatus())) {
                                UserRightsManager.INSTANCE.updateRights(baseResponse.data.getRights());
                                UserRightsManager.INSTANCE.setCurrentCoins(baseResponse.data.getVirtual_currency_count());
                                SignInPrefs.setRemoteHaveRabbitTheme();
                            }
                        }
                    });
                }
            }

        }


    }

    public static boolean hasSignedIn() {
        if (signInParams == null) {
            return false;
        }
        return signInParams.getDay() > 0;
    }

    public static boolean isSignInAvailable() {
        // True only when signed in and dialogState is 0 or 4; since 0 is also STATE_NONE, having
        // no guide in progress qualifies.
        return hasSignedIn() && (isDialogState(STATE_ZERO) || isDialogState(STATE_FOUR));
    }

    public static boolean canShowSignInGuide() {
        boolean abTestEnabled = AbTestHelper.getInstance().isOfflineEnabled();
        if (abTestEnabled) {
            if (AbTestHelper.getInstance().isPremiumEnabled()) {
                // With premium on, the task guide must have been seen, else the rabbit guide; both
                // cases also need dialogState 0. With the offline flag off, this always returns
                // true.
                return SignInPrefs.isTaskGuideShown() && isDialogState(STATE_ZERO);
            }
            return SignInPrefs.isRabbitThemeGuideShown() && isDialogState(STATE_ZERO);
        }
        return true;
    }

    public static boolean needsSignIn() {
        if (signInParams == null || signInParams.isEnd()) {
            return false;
        }
        long serverTimeMillis = UserTimestamp.getServerTimeMillis();
        // Stored times are multiplied by 1000 to compare with the millisecond server clock. If
        // time one is today, nothing is due. If only time two is today, two finished images are
        // needed, otherwise sign-in is due. Example: one yesterday, two today, one image gives
        // false; a second image makes it true.
        long lastSignTimeOne = signInParams.getLastSignTimeOne() * 1000L;
        long lastSignTimeTwo = signInParams.getLastSignTimeTwo() * 1000L;
        int todayFinishCount = TodayFinishImageModel.getTodayFinishCount();
        if (!DateUtils2.isSameDay(serverTimeMillis, lastSignTimeOne)) {
            if (DateUtils2.isSameDay(serverTimeMillis, lastSignTimeTwo)) {
                return todayFinishCount >= 2;
            }
            return true;
        }
        return false;
    }

    public static boolean hasSignInTask() {
        return needsSignIn() || DailyTaskManager.getInstance().hasUnclaimedReward();
    }

    public static void restoreSignInState(int day, long lastSignTimeOne, long lastSignTimeTwo, List<String> doubleSignDay) {
        // Prefs are written even when no record exists; unlike saveSignIn, no cloud upload starts
        // here.
        Prefs.putInt("key_sign_in_result_day", day);
        Prefs.putLong("key_sign_in_result_last_sign_time_one", lastSignTimeOne);
        Prefs.putLong("key_sign_in_result_last_sign_time_two", lastSignTimeTwo);
        Prefs.putString("key_sign_in_result_double_sign_day", GsonUtil.toJson(doubleSignDay));
        if (signInParams != null) {
            signInParams.setDay(day);
            signInParams.setLastSignTimeOne(lastSignTimeOne);
            signInParams.setLastSignTimeTwo(lastSignTimeTwo);
            signInParams.setDoubleSignDay(doubleSignDay);
        }
    }

    public static void onTodayImageFinished() {
        // Counts the image before checking, so the second image of a day can meet the two-image
        // rule and post event 11.
        TodayFinishImageModel.addTodayFinishImageCount();
        if (SignInManager.needsSignIn()) {
            EventBus.getDefault().post(new SignInEvent(11));
        }
    }

    public static void trackGuideEvent(String eventId, String eventJson) {
        Analytics.trackEventWithParams("signin_guide", eventId, eventJson);
    }

    public static void onSignInSuccess() {
        EventBus.getDefault().post(new SignInEvent(12));
    }

    public static boolean isDebugMode() {
        return false;
    }
}
