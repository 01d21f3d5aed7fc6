/*
 * Collects launch statistics for the main screen off the UI thread. parseIntent records whether
 * the launch came from a notification and any resolved deep link, and runTask reads that
 * intentInfo, so parseIntent needs to run before start for the first-touch source to be filled.
 * start spawns one low-priority daemon thread. That thread gathers channel, day index,
 * notification state, tags, A/B group, pay status and screen type into one LaunchParams. It also
 * updates user properties, runs two marketing checks and logs the launch.
 */
package com.minovex.analyze;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.minovex.PbnApplicationLike;
import com.minovex.abtest.AbTestHelper;
import com.minovex.analyze.AppLaunchAnalyze.LaunchParams;
import com.minovex.business.color.draw.DrawConfig;
import com.minovex.business.main.MainActivity;
import com.minovex.business.pay.PayManager;
import com.minovex.business.setting.SettingsStore;
import com.minovex.common.link.LinkData;
import com.minovex.common.link.LinkRouter;
import com.minovex.common.util.ChannelUtils;
import com.minovex.common.util.NotchUtils;
import com.minovex.data.LocalDataModel;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.info.LaunchInfo;
import com.minovex.notification.NotificationUtils;

public class MainAnalyzeTask {
    /**
     * The thread field is set by start and never cleared, so each instance launches at most one
     * thread, even after stop.
     */
    private Thread thread;
    private IntentInfo intentInfo;

    public void parseIntent(MainActivity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            // The extra defaults to -1, so an intent without it leaves intentInfo null and
            // first-touch filling is skipped. A value of 0 means the launch was not from a
            // notification; any other value means it was.
            int fromNotification = intent.getIntExtra("fromNotification", -1);
            if (fromNotification == -1) {
                return;
            }
            intentInfo = new IntentInfo();
            intentInfo.fromNotification = fromNotification != 0;
            // getExtras() or the URI resolution may throw. Any exception is printed, the deep link
            // stays null, and fromNotification keeps its value.
            try {
                String uri = intent.getExtras().getString("deep_link_uri");
                if (!TextUtils.isEmpty(uri)) {
                    LinkData linkData = LinkRouter.getInstance().resolve("deep_link", Uri.parse(uri));
                    intentInfo.deepLink = linkData;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void start(Activity activity) {
        if (thread != null) {
            return;
        }
        // 低优先级的后台线程执行启动统计
        thread = new Thread(() -> runTask(activity), "Analyze Task");
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.setDaemon(true);
        thread.start();
    }

    private void runTask(Activity activity) {
        int dayIndex = UserTimestamp.getDaysSinceFirstCreate();
        int completeSize = LocalDataModel.INSTANCE.getAllCompleteSize();
        LaunchParams params = new LaunchParams();
        String channel = ChannelUtils.getChannel();
        PbnAnalyze.UserStatusEvents.logStatusText(channel);
        PbnAnalyze.UserStatusEvents.logSkinUsed();
        if (DrawConfig.isEnabled()) {
            PbnAnalyze.UserStatusEvents.logShadow();
        }
        params.channel = channel;
        params.dayIndex = dayIndex;
        params.notificationStatus = NotificationUtils.isNotificationEnabled(PbnApplicationLike.getInstance()) ? "on" : "off";
        params.primaryTag = LaunchInfo.getPrimaryTag();
        params.secondaryTag = LaunchInfo.getSecondaryTag();
        params.abTestGroup = AbTestHelper.getInstance().getGroup();
        UserPropertyAnalyze.updateDeviceProperties(activity);
        UserPropertyAnalyze.updateAppProperties(activity);
        UserPropertyAnalyze.updateCompleteCount(completeSize, activity);
        // This runs only when parseIntent saw a fromNotification extra. FirstOpenAnalyze then
        // decides, per calendar day, whether to set extraKey.
        if (intentInfo != null) {
            FirstOpenAnalyze.fillFirstTouchSource(intentInfo.fromNotification, intentInfo.deepLink, params);
        }
        MarketingAnalyze.ActiveDayMarketing.check();
        MarketingAnalyze.ActiveMarketing.check();
        params.payStatus = PayManager.getPayStatus();
        PbnAnalyze.UserStatusEvents.reportUserStatus();
        if (NotchUtils.hasNotch()) {
            params.screenType = "notch";
        } else {
            params.screenType = "normal";
        }
        // The launch is logged only after every params field above is set, so this call must stay
        // after the screen-type branch.
        AppLaunchAnalyze.logLaunch(params);
        PbnAnalyze.UserStatusEvents.logHideColored(SettingsStore.getEnabledCount() > 0);
    }

    public void stop() {
        if (thread != null) {
            thread.interrupt();
        }
    }

    private static class IntentInfo {
        boolean fromNotification;
        LinkData deepLink;
    }

}
