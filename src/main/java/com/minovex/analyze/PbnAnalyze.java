/*
 * Gathers the app's analytics reporting into static helpers. PbnAnalyze starts the Analytics
 * layer. Each nested class turns one screen, dialog or feature action into a tracking call: mostly
 * Analytics.trackEventWithParams with an event name, a key and a value, or a Bundle passed to
 * trackEventBundle. Work handed to runWhenReady before init has finished is queued and run in
 * order once init completes; UserStatusEvents defers most of its reports this way. A few helpers
 * keep state: ColoringScreen buffers zoom counts until flushMagnifyCounts, CleanCacheScreen
 * remembers the size from logShow, PerfTracker reports the thumbnail load once per process, and
 * ShowEvents keeps per-day counters in Prefs. Some helpers also bump AdActivateReporter counters
 * or repeat an event through trackAppsflyEvent and trackRangersEvent.
 */
package com.minovex.analyze;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.minovex.business.library.gallery.ImageGalleryLoader;
import com.minovex.business.mywork.login.TLoginException;
import com.minovex.cloud.result.AnalyzeEvent;
import com.minovex.cloud.result.UploadError;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.skin.SkinManager;
import com.minovex.common.util.ChannelUtils;
import com.minovex.common.util.StringUtils;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.device.AdActivateReporter;
import com.minovex.library.base.Prefs;
import com.minovex.performance.SpeedLogger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every member is static, so the fields below are process-wide state shared by all callers. Nested
 * classes reach Analytics directly and do not depend on init, except where they go through
 * runWhenReady.
 */
public final class PbnAnalyze {

    /**
     * Set to true once, under lock, by init. runWhenReady reads it under the same lock, so each
     * task is either queued before the flag flips or run directly after it. No task can fall
     * between the two.
     */
    private static boolean initialized;
    /**
     * Guards initialized and pendingTasks together. Both init and runWhenReady hold it while they
     * run tasks, so tasks started through these two paths never run at the same time as each
     * other.
     */
    private static final Object lock = new Object();
    /**
     * Tasks handed to runWhenReady before init has finished. They are kept in arrival order
     * because iteration follows insertion order.
     */
    private static final List<Runnable> pendingTasks = new LinkedList<>();

    /**
     * Called with the Application to start analytics. Until it reaches the locked block, anything
     * passed to runWhenReady waits in pendingTasks.
     */
    public static void init(Application app) {
        // Runs first, before the channel lookup and Analytics.init. Queued tasks run only after
        // both setup calls have returned, so the Analytics they call has been set up.
        AnalyzeInit.init(app);

        String channel = ChannelUtils.getChannel();
        Analytics.init(app, channel);
        // The flag is set and the queue is walked in one locked block. A runWhenReady call racing
        // with init therefore waits, then sees initialized as true and runs its task directly
        // instead of appending to a list that was already walked.
        synchronized (lock) {
            initialized = true;
            if (pendingTasks.size() != 0) {
                // Tasks run on the thread that called init while the lock is held. A task that
                // throws ends the loop, so later tasks do not run and the exception reaches init's
                // caller. A task may itself call runWhenReady: the lock is reentrant and
                // initialized is already true, so the nested task runs at once and the list is not
                // changed during iteration.
                for (Runnable pendingTask : pendingTasks) {
                    pendingTask.run();
                }
            }
        }
    }

    /**
     * Takes a key and a value but tracks no event. It forwards the pair to
     * Analytics.setFirebaseUserProperty as a user property.
     */
    public static void logEvent(String key, String value) {
        Analytics.setFirebaseUserProperty(key, value);
    }

    /**
     * Forwards the single value to Analytics.setFirebaseUserId as the analytics user id. No event
     * is tracked. setUserId sets the AppsFlyer id separately.
     */
    public static void logEvent(String value) {
        Analytics.setFirebaseUserId(value);
    }

    /**
     * Sets only the AppsFlyer customer user id. The analytics-side id comes from logEvent(String),
     * so callers that need both must call both.
     */
    public static void setUserId(String uid) {
        AppsFlyerLib.getInstance().setCustomerUserId(uid);
    }


    /**
     * Toggles the Analytics-side flag that isAnalyticsEnabled reads. It does not touch
     * PbnAnalyze's own initialized flag or the pending queue, so deferred tasks still run after
     * init whatever this is set to.
     */
    public static void setAnalyticsEnabled(boolean enable) {
        Analytics.setInitialized(enable);
    }

    /**
     * ActivityUserTags checks this before building tags. When it returns false, those helpers
     * return without sending to either destination.
     */
    public static boolean isAnalyticsEnabled() {
        return Analytics.isInitialized();
    }

    /**
     * Passes the flag straight to Analytics.setDebugLog. PbnAnalyze keeps no copy of it.
     */
    public static void setDebugEnabled(boolean enable) {
        Analytics.setDebugLog(enable);
    }

    /**
     * Before init has finished, the task is queued and later runs on the init thread. After that,
     * it runs synchronously on the caller's thread. Either way it runs while lock is held, so a
     * slow task blocks other callers of init and runWhenReady.
     */
    public static void runWhenReady(Runnable task) {
        synchronized (lock) {
            if (!initialized) {
                pendingTasks.add(task);
            } else {
                task.run();
            }
        }
    }

    /**
     * Both methods report under the same eventName constant. logShow sends the fixed value show
     * through trackEventWithValue. logEvent sends the tab as the value argument of
     * trackEventWithParams.
     */
    public static class HomeActions {
        static final String eventName = "";

        public static void logShow() {
            Analytics.trackEventWithValue(eventName, "show");
        }

        public static void logEvent(String tab) {
            Analytics.trackEventWithParams(eventName, "", tab);
        }
    }

    /**
     * Reports activity on the scr_daily screen. The booleans choose between fixed action strings,
     * so callers never pass free text here.
     */
    public static class DailyScreen {

        static final String screenName = "scr_daily";

        public static void logShow() {
            Analytics.trackEventWithValue(screenName, "show");
        }

        /**
         * locked true reports clk_lock_gift and false reports clk_open_gift, both as the value of
         * the scr_daily event.
         */
        public static void logGiftClick(boolean locked) {
            String event = locked ? "clk_lock_gift" : "clk_open_gift";
            Analytics.trackEventWithValue(screenName, event);
        }

        /**
         * expand true maps to expand and false to narrow. The result is sent as the value for the
         * month_click key.
         */
        public static void logMonthClick(boolean expand) {
            String value = expand ? "expand" : "narrow";
            Analytics.trackEventWithParams(screenName, "month_click", value);
        }

        /**
         * The notification helpers use trackEventDefault rather than trackEventWithValue, so they
         * go through a different Analytics entry point from logShow and the gift clicks.
         */
        public static void logNotifShow() {
            Analytics.trackEventDefault(screenName, "notifi_show");
        }

        public static void logNotifClick() {
            Analytics.trackEventDefault(screenName, "clk_notif");
        }

        public static void logNotifyClose() {
            Analytics.trackEventDefault(screenName, "notify_close");
        }

        public static void logEmptyEvent() {
            Analytics.trackEventDefault(screenName, "");
        }
    }

    /**
     * cost is treated as milliseconds and divided by 1000 as a float before formatting, so 2500
     * becomes 2.5f. Locale.US fixes the formatting locale. Concatenating pid turns a null id into
     * the text null.
     */
    public static class PicCostTime {
        public static void logCost(String pid, long cost) {
            Analytics.trackEventWithParams("pic_cost_time", "" + pid,
                    String.format(Locale.US, "", (float) cost / 1000f));
        }
    }

    public static class ScanPictureTime {
        /**
         * timeSpan is passed unchanged as a long under the click_picture key of
         * act_scan_picture_time. Any unit conversion is left to the caller.
         */
        public static void logClickPicture(long timeSpan) {
            Analytics.trackEventWithLong("act_scan_picture_time", "click_picture", timeSpan);
        }
    }

    /**
     * Every method builds a fresh Bundle. It holds the picture id under a key naming the action,
     * plus category only when cat has text, and is sent as the pic_finish event. All eight methods
     * differ only in that action key.
     */
    public static class PicFinish {

        static final String eventName = "pic_finish";

        /**
         * Concatenating picId below turns a null id into the text null, so the action key is
         * always present in the bundle.
         */
        public static void logStartColoring(String picId, String cat) {
            Bundle bundle = new Bundle();
            // TextUtils.isEmpty is true for both null and an empty string, so a category key with
            // no text is never added. The same guard repeats in each method of this class.
            if (!TextUtils.isEmpty(cat)) {
                bundle.putString("category", cat);
            }
            bundle.putString("start_coloring", "" + picId);
            Analytics.trackEventBundle(eventName, bundle);
        }

        public static void logEndColoring(String picId, String cat) {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(cat)) {
                bundle.putString("category", cat);
            }
            bundle.putString("end_coloring", "" + picId);
            Analytics.trackEventBundle(eventName, bundle);
        }

        public static void logFinish(String picId, String cat) {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(cat)) {
                bundle.putString("category", cat);
            }
            bundle.putString("finish", "" + picId);
            Analytics.trackEventBundle(eventName, bundle);
        }

        public static void logShare(String picId, String cat) {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(cat)) {
                bundle.putString("category", cat);
            }
            bundle.putString("share", "" + picId);
            Analytics.trackEventBundle(eventName, bundle);
        }

        public static void logShareWithQuotes(String picId, String cat) {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(cat)) {
                bundle.putString("category", cat);
            }
            bundle.putString("share_with_quotes", "" + picId);
            Analytics.trackEventBundle(eventName, bundle);
        }

        public static void logDownload(String picId, String cat) {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(cat)) {
                bundle.putString("category", cat);
            }
            bundle.putString("download", "" + picId);
            Analytics.trackEventBundle(eventName, bundle);
        }

        public static void logDownloadWithQuotes(String picId, String cat) {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(cat)) {
                bundle.putString("category", cat);
            }
            bundle.putString("download_with_quotes", "" + picId);
            Analytics.trackEventBundle(eventName, bundle);
        }

        public static void logShareVideo(String picId, String cat) {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(cat)) {
                bundle.putString("category", cat);
            }
            bundle.putString("share_video", "" + picId);
            Analytics.trackEventBundle(eventName, bundle);
        }
    }

    public static class PicLibLoad {
        static final String eventName = "pic_lib_load";

        /**
         * The loaded count is reported as decimal text. Each call also bumps two
         * AdActivateReporter counters, so calling it more than once per load raises those counters
         * too.
         */
        public static void logCount(int pic) {
            Analytics.trackEventWithParams(eventName, "count", String.valueOf(pic));
            AdActivateReporter.countLibLoad();
            AdActivateReporter.countLibLoadFirstDay();
        }

        public static void logFailedCount(int failedCount) {
            // Zero or negative counts are dropped, so only loads with at least one failure produce
            // a failed_count event.
            if (failedCount > 0) {
                Analytics.trackEventWithParams(eventName, "failed_count",
                        String.valueOf(failedCount));
            }
        }

        /**
         * Concatenation makes a null action the text null. tag is passed through as the value.
         */
        public static void logEvent(String action, String tag) {
            Analytics.trackEventWithParams(eventName, "" + action, tag);
        }
    }

    public static class PicCostHint {
        static final String eventName = "pic_cost_hint";

        public static void logCostHint(String pid, int cost) {
            // String.valueOf writes the hint cost as decimal text, and a null pid becomes the text
            // null. Both go under the pic_cost_hint event.
            Analytics.trackEventWithParams(eventName, "" + pid, String.valueOf(cost));
        }
    }

    public static class ColoringScreen {
        static final String screenName = "scr_coloring";


        /**
         * The caller builds the bundle. It is handed straight to trackEventBundle under
         * scr_coloring.
         */
        public static void logEvent(Bundle bundle) {
            Analytics.trackEventBundle(screenName, bundle);
        }

        /**
         * withTvAd chooses between with_ad and without_ad as the reported value.
         */
        public static void logEvent(boolean withTvAd) {
            Analytics.trackEventWithParams(screenName, "", withTvAd ? "with_ad" : "without_ad");
        }

        /**
         * Concatenation makes a null hitCache the text null. logMissCache uses the same shape
         * under the miss_cache key.
         */
        public static void logHitCache(String hitCache) {
            Analytics.trackEventWithParams(screenName, "hit_cache", "" + hitCache);
        }

        public static void logCount(int count) {
            // Non-positive counts are skipped, so zero never reaches Analytics.
            if (count > 0) {
                Analytics.trackEventWithParams(screenName, "", String.valueOf(count));
            }
        }

        public static void logEvent(String event) {
            Analytics.trackEventWithParams(screenName, "", event);
        }

        public static void logEmpty() {
            Analytics.trackEventWithValue(screenName, "");
        }

        public static void logFinish(String iid) {
            // After the screen-level finish event, the per-day pic_finish counter in ShowEvents is
            // advanced. That counter writes to Prefs and sends its own event prefixed with new or
            // old, so each call produces two events.
            Analytics.trackEventWithParams(screenName, "finish", iid);
            ShowEvents.logPicFinishEvent();
        }

        public static void logMissCache(String missCache) {
            Analytics.trackEventWithParams(screenName, "miss_cache", "" + missCache);
        }

        public static void logLongPress() {
            // The value is the literal text null, not a null reference, so this event always
            // carries a value.
            Analytics.trackEventWithParams(screenName, "long_press", "null");
        }

        public static void logMusicState(boolean supportMusic, boolean musicEnabled) {
            // off is produced only when supportMusic is true and musicEnabled is false. A picture
            // without music support takes the outer branch whatever musicEnabled is.
            String state = supportMusic ? (musicEnabled ? "" : "off") : "";
            Analytics.trackEventWithParams(screenName, "music_state", state);
        }

        public static void logMusicClick(boolean on) {
            // off is sent only when on is false.
            String state = on ? "" : "off";
            Analytics.trackEventWithParams(screenName, "clk_music", state);
        }

        /**
         * Zoom counts gathered by countMagnify, keyed by bucket, until flushMagnifyCounts sends
         * and clears them. The HashMap has no locking, so counting and flushing must happen on one
         * thread.
         */
        private static Map<String, Integer> magnifyCounts = new HashMap<>();

        /**
         * With withTv true the zoom factor is multiplied by 4 before bucketing. For example, 1.5
         * with TV counts as 6 and lands in the third bucket (above 5, at most 8), while 1.5
         * without TV lands in the first bucket (at most 3).
         */
        public static void countMagnify(boolean withTv, float magnify) {
            String key;
            if (withTv) {
                magnify *= 4;
            }
            // The bucket edges are inclusive at 3, 5 and 8. Anything above 8, including infinity,
            // falls to the last branch, and so does NaN, because NaN fails every comparison.
            if (magnify <= 3) {
                key = "";
            } else if (magnify <= 5) {
                key = "";
            } else if (magnify <= 8) {
                key = "";
            } else {
                key = "";
            }
            // A bucket not yet in the map starts from zero, so its first hit stores 1. Integer
            // boxing means the updated count must be put back, which the next lines do.
            Integer count = magnifyCounts.get(key);
            if (count == null) {
                count = 0;
            }
            count++;
            magnifyCounts.put(key, count);
        }

        public static void flushMagnifyCounts() {
            // Nothing is sent when no zoom was counted since the last flush, so an empty
            // pic_magnify bundle never goes out.
            if (magnifyCounts.size() == 0) {
                return;
            }
            Bundle bundle = new Bundle();
            // Each bucket becomes one string entry of a single pic_magnify bundle, with its count
            // written as decimal text.
            for (Map.Entry<String, Integer> entry : magnifyCounts.entrySet()) {
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
            Analytics.trackEventBundle("pic_magnify", bundle);
            // Clearing only after the event is tracked starts a new tally, so the same counts are
            // not reported twice by a later flush.
            magnifyCounts.clear();
        }
    }

    public static class ShopActions {

        public static void logEmptyEvent() {
            Analytics.trackEventWithParams("", "", "");
        }

        public static void logShopShow() {
            Analytics.trackEventWithParams("", "show_shop", "");
        }

        /**
         * action and tag are passed through untouched, so null arguments reach
         * trackEventWithParams as null rather than the text null.
         */
        public static void logPairEvent(String action, String tag) {
            Analytics.trackEventWithParams("", action, tag);
        }

        public static void logShowEvent(String tag) {
            Analytics.trackEventWithParams("", "show", tag);
        }

        public static void logActionEvent(String tag) {
            Analytics.trackEventWithParams("", "", tag);
        }

        public static void logCloseClick(String tag) {
            Analytics.trackEventWithParams("", "clk_close", tag);
        }

        /**
         * The greenhand dialog helpers use trackEventDefault with dlg_greenhand_pack. Most other
         * helpers in this class go through trackEventWithParams.
         */
        public static void logGreenhandShow() {
            Analytics.trackEventDefault("dlg_greenhand_pack", "show");
        }

        public static void logGreenhandClose() {
            Analytics.trackEventDefault("dlg_greenhand_pack", "clk_close");
        }

        public static void logGreenhandEvent() {
            Analytics.trackEventDefault("dlg_greenhand_pack", "");
        }

        /**
         * The ktskin helpers report under dlg_set_ktskin and always pass a value argument, even
         * when it carries no caller data.
         */
        public static void logKtSkinShow() {
            Analytics.trackEventWithParams("dlg_set_ktskin", "show", "");
        }

        public static void logKtSkinEvent() {
            Analytics.trackEventWithParams("dlg_set_ktskin", "", "");
        }

        public static void logKtSkinCancel() {
            Analytics.trackEventWithParams("dlg_set_ktskin", "clk_cancel", "");
        }

        /**
         * tag comes from the caller and is reported as the value of the clk_charge action.
         */
        public static void logChargeClick(String tag) {
            Analytics.trackEventWithParams("", "clk_charge", tag);
        }

        public static void logValueEvent(String value) {
            Analytics.trackEventWithParams("", "", value);
        }
    }

    public static class LoadPicEvents {
        static final String eventName = "act_load_pic";

        public static void logLoadCancel() {
            Analytics.trackEventWithValue(eventName, "load_result_cancel");
        }

        /**
         * The caller fills the bundle. It is sent under act_load_pic, the same event name
         * logLoadCancel uses with its fixed load_result_cancel value.
         */
        public static void logLoadPicStatus(Bundle bundle) {
            Analytics.trackEventBundle(eventName, bundle);
        }
    }


    /**
     * Each method pairs one of two actions with one of three time-of-day tags, giving six fixed
     * key and value pairs under the push event. The constants keep those strings in one place.
     */
    public static class PushEvents {
        static final String pushName = "push";

        static final String showAction = "show";
        static final String clickAction = "click";

        static final String dayTime = "day";
        static final String noonTime = "noon";
        static final String nightTime = "night";

        public static void logShowDay() {
            Analytics.trackEventWithParams(pushName, showAction, dayTime);
        }

        public static void logShowNoon() {
            Analytics.trackEventWithParams(pushName, showAction, noonTime);
        }

        public static void logShowNight() {
            Analytics.trackEventWithParams(pushName, showAction, nightTime);
        }

        public static void logClickDay() {
            Analytics.trackEventWithParams(pushName, clickAction, dayTime);
        }

        public static void logClickNoon() {
            Analytics.trackEventWithParams(pushName, clickAction, noonTime);
        }

        public static void logClickNight() {
            Analytics.trackEventWithParams(pushName, clickAction, nightTime);
        }
    }

    public static class MyWorkScreen {
        static final String screenName = "scr_mywork";

        /**
         * These clicks send fixed values under scr_mywork through trackEventWithValue. Only logId
         * adds caller data.
         */
        public static void logCollectionClick() {
            Analytics.trackEventWithValue(screenName, "clk_collection");
        }

        public static void logUnfinishClick() {
            Analytics.trackEventWithValue(screenName, "clk_unfinish");
        }

        public static void logFinishClick() {
            Analytics.trackEventWithValue(screenName, "clk_finish");
        }

        public static void logShow() {
            Analytics.trackEventWithValue(screenName, "show");
        }

        public static void logEmptyEvent() {
            Analytics.trackEventWithValue(screenName, "");
        }

        public static void logEmptyEventAlt() {
            Analytics.trackEventWithValue(screenName, "");
        }

        public static void logSettingClick() {
            Analytics.trackEventWithValue(screenName, "clk_setting");
        }

        /**
         * Concatenation makes a null pid the text null.
         */
        public static void logId(String pid) {
            Analytics.trackEventWithParams(screenName, "", "" + pid);
        }
    }

    public static class FinishActions {
        static final String eventName = "";

        /**
         * iid is concatenated here but passed as is by logShow, so a null iid becomes the text
         * null in this method only.
         */
        public static void logFinish(String iid) {
            Analytics.trackEventWithParams(eventName, "finish", "" + iid);
        }

        public static void logShow(String iid) {
            Analytics.trackEventWithParams(eventName, "show", iid);
        }

        public static void logEvent(String iid) {
            Analytics.trackEventWithParams(eventName, "", "" + iid);
        }

        public static void logFinishAlt(String iid) {
            Analytics.trackEventWithParams(eventName, "finish", "" + iid);
        }
    }

    public static class GrayShareActions {
        static final String eventName = "";

        /**
         * Every method here concatenates pid, so a null id is reported as the text null and each
         * action always has a value.
         */
        public static void logShow(String pid) {
            Analytics.trackEventWithParams(eventName, "show", "" + pid);
        }

        public static void logEvent(String pid) {
            Analytics.trackEventWithParams(eventName, "", "" + pid);
        }

        public static void logGrayShareClick(String pid) {
            Analytics.trackEventWithParams(eventName, "clk_grayshare", "" + pid);
        }

        public static void logShareClick(String pid) {
            Analytics.trackEventWithParams(eventName, "clk_share", "" + pid);
        }

        public static void logDownloadClick(String pid) {
            Analytics.trackEventWithParams(eventName, "clk_download", "" + pid);
        }
    }

    public static class TwoHintsDialog {
        static final String dialogName = "dlg_2_hints";

        /**
         * All three actions use trackEventDefault under dlg_2_hints and carry no caller data.
         */
        public static void logShow() {
            Analytics.trackEventDefault(dialogName, "show");
        }

        public static void logContinueClick() {
            Analytics.trackEventDefault(dialogName, "clk_continue");
        }

        public static void logLeaveClick() {
            Analytics.trackEventDefault(dialogName, "clk_leave");
        }
    }

    public static class FinishColoringScreen {
        static final String screenName = "scr_finish_coloring";

        /**
         * The show_from, next_* and follow_* helpers pass the caller's string as the value. The
         * clk_* helpers without parameters use trackEventWithValue instead.
         */
        public static void logShowFrom(String from) {
            Analytics.trackEventWithParams(screenName, "show_from", from);
        }

        public static void logNextShow(String next) {
            Analytics.trackEventWithParams(screenName, "next_show", next);
        }

        public static void logNextClick(String next) {
            Analytics.trackEventWithParams(screenName, "next_click", next);
        }

        public static void logFollowShow(String follow) {
            Analytics.trackEventWithParams(screenName, "follow_show", follow);
        }

        public static void logFollowClick(String follow) {
            Analytics.trackEventWithParams(screenName, "follow_click", follow);
        }

        public static void logBack(String action) {
            Analytics.trackEventWithParams(screenName, "back", action);
        }

        public static void logContinueClick() {
            Analytics.trackEventWithValue(screenName, "clk_continue");
        }

        public static void logDownloadClick() {
            Analytics.trackEventWithValue(screenName, "clk_download");
        }

        public static void logShareClick() {
            Analytics.trackEventWithValue(screenName, "clk_share");
        }

        public static void logAnimateClick() {
            Analytics.trackEventWithValue(screenName, "clk_animate");
        }

        /**
         * classify is reported as the value, so collecting and cancelling can be split by the
         * caller's classification.
         */
        public static void logCollectionClick(String classify) {
            Analytics.trackEventWithParams(screenName, "clk_collection", classify);
        }

        public static void logCancelCollectionClick(String classify) {
            Analytics.trackEventWithParams(screenName, "clk_cancel_collection", classify);
        }

        /**
         * The wallpaper click is the one action in this class sent three times: through
         * trackEventWithValue, trackAppsflyEvent and trackRangersEvent, all with the same screen
         * name and action.
         */
        public static void logWallpaperClick() {
            Analytics.trackEventWithValue(screenName, "clk_wallpaper");
            Analytics.trackAppsflyEvent(screenName, "clk_wallpaper");
            Analytics.trackRangersEvent(screenName, "clk_wallpaper");
        }
    }

    public static class CollectionScreen {
        static final String screenName = "scr_collection";
        static final String resultTab = "result";
        static final String myWorkTab = "my_work";

        /**
         * The tab name goes in the key position and the action in the value position, the reverse
         * of most helpers here. So mywork true reports my_work with show, and false reports result
         * with show.
         */
        public static void logShow(boolean mywork) {
            Analytics.trackEventWithParams(screenName, mywork ? myWorkTab : resultTab, "show");
        }

        public static void logClickCollection(boolean mywork) {
            Analytics.trackEventWithParams(screenName, mywork ? myWorkTab : resultTab,
                    "clk_collection");
        }

        public static void logClickCancelCollection(boolean mywork) {
            Analytics.trackEventWithParams(screenName, mywork ? myWorkTab : resultTab,
                    "clk_cancel_collection");
        }

        public static void logCollectionSuccess(boolean mywork) {
            Analytics.trackEventWithParams(screenName, mywork ? myWorkTab : resultTab,
                    "collection_success");
        }

        public static void logCollectionFail(boolean mywork) {
            Analytics.trackEventWithParams(screenName, mywork ? myWorkTab : resultTab,
                    "collection_fail");
        }
    }

    public static class LongTapGuideDialog {
        public static void logShow() {
            // Only the show action of dlg_guide_longtap is reported. No other action exists for
            // this dialog here.
            Analytics.trackEventWithValue("dlg_guide_longtap", "show");
        }
    }


    public static class DialogShowActions {

        static final String eventName = "";

        /**
         * The dialog name is the value, so one event covers every dialog and the caller's string
         * tells them apart.
         */
        public static void logShow(String dialog) {
            Analytics.trackEventWithParams(eventName, "show", dialog);
        }

        public static void logClose(String dialog) {
            Analytics.trackEventWithParams(eventName, "clk_close", dialog);
        }

        public static void logEvent(String dialog) {
            Analytics.trackEventWithParams(eventName, "", dialog);
        }
    }

    /**
     * Holds public tab name constants for callers. The nested classes below report per-picture
     * actions, with pid as the value.
     */
    public static class HomeTabs {
        public static final String libraryTab = "library";
        public static final String dailyTab = "daily";
        public static final String myWorkTab = "my_work";
        public static final String newDailyTab = "new_daily";

        public static class WorkActions {

            static final String eventName = "";

            /**
             * pid is passed as is, so a null id reaches trackEventWithParams as null rather than
             * as text. The dialog classes below follow the same rule.
             */
            public static void logShow(String pid) {
                Analytics.trackEventWithParams(eventName, "show", pid);
            }

            public static void logClose(String pid) {
                Analytics.trackEventWithParams(eventName, "close", pid);
            }

            public static void logShare(String pid) {
                Analytics.trackEventWithParams(eventName, "share", pid);
            }

            public static void logRestart(String pid) {
                Analytics.trackEventWithParams(eventName, "restart", pid);
            }

            public static void logDelete(String pid) {
                Analytics.trackEventWithParams(eventName, "delete", pid);
            }

            public static void logDownload(String pid) {
                Analytics.trackEventWithParams(eventName, "download", pid);
            }

            public static void logWallpaperClick(String pid) {
                Analytics.trackEventWithParams(eventName, "clk_wallpaper", pid);
            }
        }

        public static class DeleteDialog {
            static final String dialogName = "dlg_delete";

            /**
             * show, close and confirm under dlg_delete let the three outcomes of one delete dialog
             * be matched by pid.
             */
            public static void logShow(String pid) {
                Analytics.trackEventWithParams(dialogName, "show", pid);
            }

            public static void logClose(String pid) {
                Analytics.trackEventWithParams(dialogName, "close", pid);
            }

            public static void logConfirm(String pid) {
                Analytics.trackEventWithParams(dialogName, "confirm", pid);
            }
        }

        public static class RestartDialog {
            static final String dialogName = "dlg_restart";

            /**
             * Same shape as DeleteDialog, reported under dlg_restart.
             */
            public static void logShow(String pid) {
                Analytics.trackEventWithParams(dialogName, "show", pid);
            }

            public static void logClose(String pid) {
                Analytics.trackEventWithParams(dialogName, "close", pid);
            }

            public static void logConfirm(String pid) {
                Analytics.trackEventWithParams(dialogName, "confirm", pid);
            }
        }

        public static class ContinueActions {

            static final String eventName = "";

            /**
             * The continue prompt's actions mirror WorkActions: each passes the picture id as the
             * value of a fixed action.
             */
            public static void logShow(String pid) {
                Analytics.trackEventWithParams(eventName, "show", pid);
            }

            public static void logClose(String pid) {
                Analytics.trackEventWithParams(eventName, "close", pid);
            }

            public static void logContinue(String pid) {
                Analytics.trackEventWithParams(eventName, "continue", pid);
            }

            public static void logRestart(String pid) {
                Analytics.trackEventWithParams(eventName, "restart", pid);
            }

            public static void logDelete(String pid) {
                Analytics.trackEventWithParams(eventName, "delete", pid);
            }
        }
    }

    public static class GetHints {

        static final String eventName = "act_gethints";

        /**
         * Hint counts are widened to long for trackEventWithLong. All four helpers share
         * act_gethints and differ only in the key.
         */
        public static void logHints(int hint) {
            Analytics.trackEventWithLong(eventName, "hints", hint);
        }

        public static void logHintPop(int hint) {
            Analytics.trackEventWithLong(eventName, "hint_pop", hint);
        }

        public static void logEvent(int hint) {
            Analytics.trackEventWithLong(eventName, "", hint);
        }

        public static void logDailyHintsFixed(int hint) {
            Analytics.trackEventWithLong(eventName, "dailyhints_fixed", hint);
        }
    }

    public static class CostHints {

        static final String eventName = "act_costhints";

        /**
         * Spent hints are reported with the same hints key as GetHints, but under act_costhints,
         * so gains and costs stay in separate events.
         */
        public static void logCost(int hint) {
            Analytics.trackEventWithLong(eventName, "hints", hint);
        }
    }

    public static class DailyHintsActions {
        static final String eventName = "";

        public static void logClick() {
            Analytics.trackEventWithValue(eventName, "dailyhints_clk");
        }

        /**
         * position is written as decimal text, so banner slot 1 reports 1.
         */
        public static void logBanner(int position) {
            Analytics.trackEventWithParams(eventName, "banner", String.valueOf(position));
        }
    }
    public static class DailyHintsScreen {

        static final String eventName = "scr_dailyhints";
        public static void logShow() {
            Analytics.trackEventWithValue(eventName, "show_dailyhints");
        }

        /**
         * position 2 selects clk_dailyhints_2. Every other value, including 0 or 3, is reported as
         * clk_dailyhints_1. classify goes along as the value.
         */
        public static void logClick(int position, String classify) {
            Analytics.trackEventWithParams(eventName, position == 2 ? "clk_dailyhints_2" : "clk_dailyhints_1", classify);

        }
    }

    public static class CostHintActions {

        public static void logEvent(String action, int value) {
            // Concatenation makes a null action the text null, and value is written as decimal
            // text.
            Analytics.trackEventWithParams("", "" + action, String.valueOf(value));
        }
    }

    public static class NewDailyScreen {
        private static final String screenName = "scr_new_daily";
        public static void logOpenGiftClick() {
            Analytics.trackEventWithValue(screenName, "clk_open_gift");
        }

        /**
         * These helpers share scr_new_daily. logShowCategory passes category unchanged as the
         * value of show_category.
         */
        public static void logShow() {
            Analytics.trackEventWithValue(screenName, "show");
        }

        public static void logActionEvent(String action) {
            Analytics.trackEventWithParams(screenName, "", action);
        }

        public static void logValueEvent(String value) {
            // Concatenation makes a null value the text null. logActionEvent and logCategoryEvent
            // pass theirs unchanged.
            Analytics.trackEventWithParams(screenName, "", "" + value);
        }

        public static void logCategoryEvent(String category) {
            Analytics.trackEventWithParams(screenName, "", category);
        }

        public static void logShowCategory(String category) {
            Analytics.trackEventWithParams(screenName, "show_category", category);
        }
    }

    public static class TypedShowEvents {
        private static final String eventName = "";

        /**
         * One bundle carries value, type and a marker key set to the text none. The marker key is
         * show here and click in logClick, which tells the two apart inside the shared event.
         */
        public static void logShow(String value, String type) {
            Bundle bundle = new Bundle();
            bundle.putString("", value);
            bundle.putString("type", type);
            bundle.putString("show", "none");
            Analytics.trackEventBundle(eventName, bundle);
        }

        public static void logClick(String value, String type) {
            Bundle bundle = new Bundle();
            bundle.putString("click", "none");
            bundle.putString("", value);
            bundle.putString("type", type);
            Analytics.trackEventBundle(eventName, bundle);
        }
    }

    public static class UnfinishedPicDialog {
        static final String eventName = "";

        public static void logShowWin() {
            // Both helpers send a fixed value through trackEventWithValue and take no caller data.
            Analytics.trackEventWithValue(eventName, "unfinishpic_show_win");
        }

        public static void logClickWin() {
            Analytics.trackEventWithValue(eventName, "unfinishpic_clk_win");
        }
    }

    public static class ShowFromActions {
        static final String eventName = "";

        /**
         * from names where the flow was opened. The same caller string is reused for close and the
         * other actions, so they can be grouped by source.
         */
        public static void logShowFrom(String from) {
            Analytics.trackEventWithParams(eventName, "show_from", from);
        }

        public static void logClose(String from) {
            Analytics.trackEventWithParams(eventName, "close", from);
        }

        public static void logEvent(String from) {
            Analytics.trackEventWithParams(eventName, "", from);
        }

        public static void logEventAlt(String from) {
            Analytics.trackEventWithParams(eventName, "", from);
        }
    }

    public static class ClaimRetryActions {
        static final String eventName = "";

        /**
         * All six actions pass from as the value, including link_error, so failures can be traced
         * to where the flow started.
         */
        public static void logShowFrom(String from) {
            Analytics.trackEventWithParams(eventName, "show_from", from);
        }

        public static void logClose(String from) {
            Analytics.trackEventWithParams(eventName, "close", from);
        }

        public static void logClaimClick(String from) {
            Analytics.trackEventWithParams(eventName, "clk_claim", from);
        }

        public static void logEvent(String from) {
            Analytics.trackEventWithParams(eventName, "", from);
        }

        public static void logRetryClick(String from) {
            Analytics.trackEventWithParams(eventName, "clk_retry", from);
        }

        public static void logLinkError(String from) {
            Analytics.trackEventWithParams(eventName, "link_error", from);
        }
    }

    public static class BonusCardActions {
        static final String eventName = "";

        /**
         * id or from is passed as is, so null arguments reach Analytics as null.
         */
        public static void logFinish(String id) {
            Analytics.trackEventWithParams(eventName, "finish", id);
        }

        public static void logShowFrom(String from) {
            Analytics.trackEventWithParams(eventName, "show_from", from);
        }

        public static void logEvent(String event) {
            Analytics.trackEventWithParams(eventName, "", event);
        }

        @Deprecated
        public static void logBonusCardShow(String id) {
            Analytics.trackEventWithParams(eventName, "show_bonus_card", id);
        }

        public static void logGetBonusClick(String id) {
            Analytics.trackEventWithParams(eventName, "clk_get_bonus", id);
        }

        public static void logBonusEvent(String id) {
            Analytics.trackEventWithParams(eventName, "", id);
        }
    }

    public static class NewVersionDialog {
        static final String dialogName = "dlg_newversion";

        /**
         * Fixed values under dlg_newversion: one show and the two buttons.
         */
        public static void logShow() {
            Analytics.trackEventWithValue(dialogName, "show");
        }

        public static void logUpdateClick() {
            Analytics.trackEventWithValue(dialogName, "clk_update");
        }

        public static void logCloseClick() {
            Analytics.trackEventWithValue(dialogName, "clk_close");
        }
    }

    public static class FreeThemeScreen {
        private static String screenName = "scr_free_theme";

        /**
         * getNum is written as decimal text under get_num, next to a fixed show action.
         */
        public static void logShow(int getNum) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "show");
            bundle.putString("get_num", "" + getNum);
            Analytics.trackEventBundle(screenName, bundle);
        }

        /**
         * haveTime selects have_time or no_time. from is stored under the pid key after
         * concatenation, so a null value becomes the text null.
         */
        public static void logClickToGetPic(boolean haveTime, String from) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "click_to_get_pic");
            bundle.putString("click_to_get_pic_state", haveTime ? "have_time" : "no_time");
            bundle.putString("pid", "" + from);
            Analytics.trackEventBundle(screenName, bundle);
        }

        public static void logAction(String from) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "");
            bundle.putString("pid", "" + from);
            Analytics.trackEventBundle(screenName, bundle);
        }

        public static void logClickPic(String from) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "click_pic");
            bundle.putString("pid", "" + from);
            Analytics.trackEventBundle(screenName, bundle);
        }

        public static void logFinishPic(String from) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "finish_pic");
            bundle.putString("pid", "" + from);
            Analytics.trackEventBundle(screenName, bundle);
        }

        /**
         * The two dialog names sit beside the screen helpers. Their events always use action as
         * the key and the step as the value.
         */
        private static String noTimeDialog = "dlg_free_theme_no_time";

        public static void logNoTimeShow() {
            Analytics.trackEventWithParams(noTimeDialog, "action", "show");
        }

        public static void logNoTimeClose() {
            Analytics.trackEventWithParams(noTimeDialog, "action", "close");
        }

        private static String getPicDialog = "dlg_free_theme_get_pic";

        public static void logGetPicShow() {
            Analytics.trackEventWithParams(getPicDialog, "action", "show");
        }

        public static void logGetPicGetIt() {
            Analytics.trackEventWithParams(getPicDialog, "action", "get_it");
        }

        public static void logGetPicClose() {
            Analytics.trackEventWithParams(getPicDialog, "action", "close");
        }
    }

    public static class MyWorkActions {
        static final String eventName = "";

        /**
         * Each call also bumps AdActivateReporter's first-day counter, so a repeated show raises
         * that counter as well.
         */
        public static void logShow() {
            Analytics.trackEventWithValue(eventName, "show");
            AdActivateReporter.countMyWorkFinishFirstDay();
        }

        public static void logEmptyEvent() {
            Analytics.trackEventWithValue(eventName, "");
        }

        public static void logDailyClick() {
            Analytics.trackEventWithValue(eventName, "clk_daily");
        }

        public static void logMyWorkClick() {
            // Sends two events per click: a sampled one through trackEventIfSampled, whose
            // sampling rule lives in Analytics, and the regular clk_mywork event.
            Analytics.trackEventIfSampled(eventName, "clk_mywork_10_test");
            Analytics.trackEventWithValue(eventName, "clk_mywork");
        }

        public static void logEmptyEventAlt() {
            Analytics.trackEventWithValue(eventName, "");
        }
    }

    public static class ChargeScreen {
        private static final String screenName = "scr_charge";

        /**
         * The caller's string is reported as the value of show, clk_charge and close under
         * scr_charge.
         */
        public static void logShow(String event) {
            Analytics.trackEventWithParams(screenName, "show", event);
        }

        /**
         * The int amount is widened to long and sent through trackEventWithLong instead of as
         * text.
         */
        public static void logShowMoney(int event) {
            Analytics.trackEventWithLong(screenName, "show_money", event);
        }

        public static void logChargeClick(String event) {
            Analytics.trackEventWithParams(screenName, "clk_charge", event);
        }

        public static void logClose(String event) {
            Analytics.trackEventWithParams(screenName, "close", event);
        }

    }

    public static class ShowCloseActions {
        private static final String eventName = "";

        /**
         * The caller's event string is the value of show, close and the remaining action.
         */
        public static void logShow(String event) {
            Analytics.trackEventWithParams(eventName, "show", event);
        }

        public static void logEvent(String event) {
            Analytics.trackEventWithParams(eventName, "", event);
        }

        public static void logClose(String event) {
            Analytics.trackEventWithParams(eventName, "close", event);
        }
    }

    public static class ThemeDiscountDialog2 {
        private static final String dialogName = "dlg_theme_discount";

        /**
         * isTheme picks theme or my_work for the type key. id gets a pack_ prefix, so id 7 becomes
         * pack_7 and a null id becomes pack_null.
         */
        public static void logShow(boolean isTheme, String id) {
            Bundle bundle = new Bundle();
            bundle.putString("type", isTheme ? "theme" : "my_work");
            bundle.putString("show", "pack_" + id);
            Analytics.trackEventBundle(dialogName, bundle);
        }

        public static void logEvent(boolean isTheme, String id) {
            Bundle bundle = new Bundle();
            bundle.putString("type", isTheme ? "theme" : "my_work");
            bundle.putString("", "pack_" + id);
            Analytics.trackEventBundle(dialogName, bundle);
        }
    }

    /**
     * Most helpers send a plain event through trackEvent plus trackAppsflyEvent with null data.
     * The marketing helpers also report their tag under user_tags on both paths, so each call can
     * produce up to four tracking calls.
     */
    public static class UserTagEvents {
        private static final String tagEventName = "user_tags";

        public static void logBlankTag() {
            Analytics.trackEvent("");
            Analytics.trackAppsflyEvent("", null);
        }

        public static void logBlankTagSecond() {
            Analytics.trackEvent("");
            Analytics.trackAppsflyEvent("", null);
        }

        public static void logBlankTagThird() {
            Analytics.trackEvent("");
            Analytics.trackAppsflyEvent("", null);
        }

        public static void logBlankTagFourth() {
            Analytics.trackEvent("");
            Analytics.trackAppsflyEvent("", null);
        }

        /**
         * Sends grt_1r_day1_active both as a plain event and through the AppsFlyer path with null
         * data. No user_tags entry is added.
         */
        public static void logGrt1r1ActiveTag() {
            Analytics.trackEvent("grt_1r_day1_active");
            Analytics.trackAppsflyEvent("grt_1r_day1_active", null);
        }

        public static void logBlankAndUserTag() {
            Analytics.trackEvent("");
            Analytics.trackAppsflyEvent("", null);
            Analytics.trackEventWithValue(tagEventName, "");
            Analytics.trackAppsflyEvent(tagEventName, "");
        }

        /**
         * The marketing share and download helpers below each send the same tag to the standard
         * and AppsFlyer paths of user_tags.
         */
        public static void logMarketingShare3Pic() {
            Analytics.trackEvent("");
            Analytics.trackAppsflyEvent("", null);
            Analytics.trackEventWithValue(tagEventName, "marketing_share_3pic");
            Analytics.trackAppsflyEvent(tagEventName, "marketing_share_3pic");
        }

        public static void logMarketingShare5Pic() {
            Analytics.trackEvent("");
            Analytics.trackAppsflyEvent("", null);
            Analytics.trackEventWithValue(tagEventName, "marketing_share_5pic");
            Analytics.trackAppsflyEvent(tagEventName, "marketing_share_5pic");
        }


        public static void logMarketingDownload1Pic1Day() {
            Analytics.trackEvent("");
            Analytics.trackAppsflyEvent("", null);
            Analytics.trackEventWithValue(tagEventName, "marketing_download_1pic_1day");
            Analytics.trackAppsflyEvent(tagEventName, "marketing_download_1pic_1day");
        }


        public static void logMarketingDownload3Pic() {
            Analytics.trackEvent("");
            Analytics.trackAppsflyEvent("", null);
            Analytics.trackEventWithValue(tagEventName, "marketing_download_3pic");
            Analytics.trackAppsflyEvent(tagEventName, "marketing_download_3pic");
        }


        public static void logMarketingDownload5Pic() {
            Analytics.trackEvent("");
            Analytics.trackAppsflyEvent("", null);
            Analytics.trackEventWithValue(tagEventName, "marketing_download_5pic");
            Analytics.trackAppsflyEvent(tagEventName, "marketing_download_5pic");
        }


        public static void logMarketingShare1Pic1Day() {
            Analytics.trackEvent("");
            Analytics.trackAppsflyEvent("", null);
            Analytics.trackEventWithValue(tagEventName, "marketing_share_1pic_1day");
            Analytics.trackAppsflyEvent(tagEventName, "marketing_share_1pic_1day");
        }

        public static void logMarketingFinish(int pic, int days) {
            // Locale.US keeps %d output in ASCII digits whatever the device locale. For example,
            // pic 3 and days 2 give marketing_finish_3pic_2day, sent to both paths.
            String tag = String.format(Locale.US, "marketing_finish_%dpic_%dday", pic, days);
            Analytics.trackEventWithValue(tagEventName, tag);
            Analytics.trackAppsflyEvent(tagEventName, tag);
        }

        public static void logTagValue(int days, int total) {
            String tag = "" + days;
            Analytics.trackEvent(tag);
            Analytics.trackAppsflyEvent(tag, null);
        }
    }

    public static class ActivityUserTags {
        static final String tagEventName = "user_tags";

        public static void logActive(Activity activity, int count) {
            // Returns early when Analytics reports it is not enabled, so nothing goes to either
            // destination. The same check guards logDays and logPics.
            if (!PbnAnalyze.isAnalyticsEnabled()) {
                return;
            }
            // The tag joins count with the _active suffix. logDays and logPics use _days and
            // _pics, and all three are sent under user_tags on both paths.
            String tag = "" + count + "_active";
            Analytics.trackEventWithValue(tagEventName, tag);
            Analytics.trackAppsflyEvent(tagEventName, tag);
        }

        public static void logDays(Activity activity, int count) {
            if (!PbnAnalyze.isAnalyticsEnabled()) {
                return;
            }
            String tag = "" + count + "_days";
            Analytics.trackEventWithValue(tagEventName, tag);
            Analytics.trackAppsflyEvent(tagEventName, tag);
        }

        public static void logPics(Activity activity, int count) {
            if (!PbnAnalyze.isAnalyticsEnabled()) {
                return;
            }
            String tag = "" + count + "_pics";
            Analytics.trackEventWithValue(tagEventName, tag);
            Analytics.trackAppsflyEvent(tagEventName, tag);
        }
    }

    public static class RewardedPicAds {
        public static void logShowAd(String imageId) {
            // imageId is concatenated, so a null id is reported as the text null under
            // ad_rewarded_pic.
            Analytics.trackEventWithParams("ad_rewarded_pic", "show_ad", "" + imageId);
        }

        public static void logShowAdEvent(String pid) {
            Analytics.trackEventWithParams("", "show_ad", "" + pid);
        }
    }

    public static class SettingScreen {
        static final String screenName = "scr_setting";

        public static void logShow() {
            // Most setting actions use trackEventWithValue or, when they carry a setting value,
            // trackEventWithParams under scr_setting.
            Analytics.trackEventWithValue(screenName, "show");
        }

        public static void logVibrationClick(String event) {
            // event carries the chosen setting, and is passed through as the value of
            // clk_vibration. The long-press, sounds and hide-colored helpers follow the same
            // shape.
            Analytics.trackEventWithParams(screenName, "clk_vibration", event);
        }

        public static void logLongPressChange(String event) {
            Analytics.trackEventWithParams(screenName, "long_press_change", event);
        }

        public static void logSoundsClick(String event) {
            Analytics.trackEventWithParams(screenName, "clk_sounds", event);
        }

        public static void logEvent(String event) {
            Analytics.trackEventWithParams(screenName, "", event);
        }

        public static void logHideColoredClick(String event) {
            Analytics.trackEventWithParams(screenName, "clk_hide_colored", event);
        }

        public static void logEmptyEvent() {
            Analytics.trackEventWithValue(screenName, "");
        }

        public static void logFeedbackClick() {
            Analytics.trackEventWithValue(screenName, "clk_feedback");
        }

        public static void logLogOutClick() {
            Analytics.trackEventWithValue(screenName, "clk_log_out");
        }

        public static void logTiktokClick() {
            Analytics.trackEventWithValue(screenName, "clk_tiktok");
        }

        public static void logQqServiceClick() {
            Analytics.trackEventWithValue(screenName, "clk_qqservice");
        }

        public static void logSetSkinClick() {
            Analytics.trackEventWithValue(screenName, "clk_set_skin");
        }

        public static void logCleanCacheClick() {
            // The clean-cache click uses trackEventDefault, unlike the other setting clicks.
            Analytics.trackEventDefault(screenName, "clk_clean_cache");
        }

        public static void logAuthorityClick() {
            Analytics.trackEventWithValue(screenName, "clk_authority");
        }
    }

    public static class FacebookEvents {
        public static void logOpenFacebook(boolean link) {
            // link true reports link and false reports app.
            Analytics.trackEventWithValue("act_facebook_open", link ? "link" : "app");
        }

        public static void logInstallFb(boolean link) {
            // The flag is sent as a long: 1 when link is true, otherwise 0.
            Analytics.trackEventWithLong("act_open_facebook", "installFb", link ? 1 : 0);
        }

    }

    /**
     * Each step reports the stage as the key and show or click_ok as the value under core_path.
     * Splash and library shows also feed AdActivateReporter counters, so those two helpers have
     * side effects beyond tracking.
     */
    public static class CorePath {
        static final String pathName = "core_path";

        public static void logSplashShow() {
            Analytics.trackEventWithParams(pathName, "splash", "show");
            // Counts the splash for AdActivateReporter's first-day tally on every call.
            AdActivateReporter.countSplashFirstDay();
        }

        public static void logAuthorizeShow() {
            Analytics.trackEventWithParams(pathName, "authorize", "show");
        }

        public static void logAuthorizeOk() {
            Analytics.trackEventWithParams(pathName, "authorize", "click_ok");
        }

        public static void logLibShow() {
            Analytics.trackEventWithParams(pathName, "lib", "show");
            // Each library show also bumps AdActivateReporter's library-show counter.
            AdActivateReporter.countLibShow();
        }

        public static void logExploreShow() {
            Analytics.trackEventWithParams(pathName, "explore", "show");
        }

        public static void logMyWorkShow() {
            Analytics.trackEventWithParams(pathName, "mywork", "show");
        }

        public static void logPathEvent(String pathEvent) {
            Analytics.trackEventWithParams(pathName, "", pathEvent);
        }

    }

    public static class CategoryScreen {
        private static final String screenName = "scr_category";

        public static void logShow(String category) {
            // Concatenation makes a null category the text null.
            Analytics.trackEventWithParams(screenName, "show", "" + category);
        }

        /**
         * pid gets a pack_ prefix, so 12 becomes pack_12 and a null pid becomes pack_null. The
         * other two helpers here use the same prefix.
         */
        public static void logPackAction(String pid) {
            Analytics.trackEventWithParams(screenName, "", "pack_" + pid);
        }

        public static void logPackEvent(String pid) {
            Analytics.trackEventWithParams(screenName, "", "pack_" + pid);
        }

        public static void logPackItemEvent(String pid) {
            Analytics.trackEventWithParams(screenName, "", "pack_" + pid);
        }
    }

    public static class PackShowActions {
        private static final String eventName = "";

        /**
         * Each action value is the pack id with the pack_ prefix. PackContinueActions and
         * PackWatermarkActions below build their values the same way.
         */
        public static void logShow(String pid) {
            Analytics.trackEventWithParams(eventName, "show", "pack_" + pid);
        }

        public static void logPackEvent(String pid) {
            Analytics.trackEventWithParams(eventName, "", "pack_" + pid);
        }
    }


    public static class PackContinueActions {
        static final String eventName = "";

        /**
         * The five actions share one event name and one value shape, so a pack's continue flow can
         * be matched by its pack_ value.
         */
        public static void logShow(String pid) {
            Analytics.trackEventWithParams(eventName, "show", "pack_" + pid);
        }

        public static void logContinueClick(String pid) {
            Analytics.trackEventWithParams(eventName, "clk_continue", "pack_" + pid);
        }

        public static void logDownloadClick(String pid) {
            Analytics.trackEventWithParams(eventName, "clk_download", "pack_" + pid);
        }

        public static void logShareClick(String pid) {
            Analytics.trackEventWithParams(eventName, "clk_share", "pack_" + pid);
        }

        public static void logRemoveWatermarkClick(String pid) {
            Analytics.trackEventWithParams(eventName, "clk_remove_watermark", "pack_" + pid);
        }
    }

    public static class PackWatermarkActions {
        static final String eventName = "";

        /**
         * These actions repeat the download, share and remove-watermark clicks of
         * PackContinueActions under a separate event name.
         */
        public static void logShow(String pid) {
            Analytics.trackEventWithParams(eventName, "show", "pack_" + pid);
        }

        public static void logDownloadClick(String pid) {
            Analytics.trackEventWithParams(eventName, "clk_download", "pack_" + pid);
        }

        public static void logShareClick(String pid) {
            Analytics.trackEventWithParams(eventName, "clk_share", "pack_" + pid);
        }

        public static void logRemoveWatermarkClick(String pid) {
            Analytics.trackEventWithParams(eventName, "clk_remove_watermark", "pack_" + pid);
        }
    }

    public static class PackActivityScreen {
        private static final String screenName = "scr_pack_activity";
        private static final String packPrefix = "pack_";

        public static void logShow(String pid) {
            Analytics.trackEventWithParams(screenName, "show", "pack_" + pid);
        }

        public static void logIndexEvent(String pid, int index) {
            // The index is appended after another underscore, so pid 12 with index 3 gives
            // pack_12_3.
            Analytics.trackEventWithParams(screenName, "", "pack_" + pid + "_" + index);
        }

        public static void logEvent(String pid) {
            Analytics.trackEventWithParams(screenName, "", "pack_" + pid);
        }
    }

    public static class ActivityNoteScreen {
        private static final String screenName = "scr_activity_note";
        private static final String packPrefix = "pack_";

        public static void logShow(String pid) {
            // Uses the packPrefix constant, which holds the same pack_ text that other classes
            // write as a literal.
            Analytics.trackEventWithParams(screenName, "show", packPrefix + pid);
        }

        public static void logShareClick(String pid) {
            Analytics.trackEventWithParams(screenName, "clk_share", packPrefix + pid);
        }
    }

    public static class ViewSkinScreen {
        private static String screenName = "scr_view_skin";

        public static void logShow() {
            Analytics.trackEventWithValue(screenName, "show");
        }

        /**
         * skinId is passed as is, so a null id reaches Analytics as null. SetSkinScreen treats its
         * thumbnail clicks the same way.
         */
        public static void logSetSkinClick(String skinId) {
            Analytics.trackEventWithParams(screenName, "clk_setskin", skinId);
        }

        public static void logPurchaseClick(String skinId) {
            Analytics.trackEventWithParams(screenName, "clk_purchase", skinId);
        }
    }

    public static class SetSkinScreen {
        private static String screenName = "scr_set_skin";

        public static void logShow() {
            Analytics.trackEventWithValue(screenName, "show");
        }

        public static void logThumbnailClick(String skinId) {
            Analytics.trackEventWithParams(screenName, "clk_skin_thumbnail", skinId);
        }
    }

    @Deprecated
    public static class CacheActions {
        static final String eventName = "act_cache";

        @Deprecated
        public static void onCacheHit(String hitMiss) {
        }

        @Deprecated
        public static void onCacheMiss(String hitMiss) {
        }
    }

    public static class RecoveryEvents {
        static final String eventName = "recovery";

        public static void logThumbRecovered(boolean thumbRecovered) {
            // String.valueOf turns the flag into true or false. logDbRecovered sends the database
            // result the same way.
            Analytics.trackEventWithParams(eventName, "recover_thumb",
                    String.valueOf(thumbRecovered));
        }

        public static void logLost() {
            Analytics.trackEventWithValue(eventName, "lost");
        }

        public static void logDbRecovered(boolean dbRecovered) {
            Analytics.trackEventWithParams(eventName, "recover_db",
                    String.valueOf(dbRecovered));
        }
    }

    public static class AbTestLoad {
        private static final String eventName = "ab_test_load";

        public static void logRequestPrepare() {
            // Marks only the prepare step of the A/B load, under ab_test_load.
            Analytics.trackEventWithValue(eventName, "request_prepare");
        }
    }

    public static class ThemeScreen {
        private static String screenName = "scr_theme";
        private static String purchaseDialogName = "dlg_confirm_theme_pur";

        public static void logShowTheme(String packId) {
            // Every theme helper concatenates packId, so a null id becomes the text null.
            Analytics.trackEventWithParams(screenName, "show_theme", "" + packId);
        }

        public static void logThemeAction(String packId) {
            Analytics.trackEventWithParams(screenName, "", "" + packId);
        }

        public static void logThemeEvent(String packId) {
            Analytics.trackEventWithParams(screenName, "", "" + packId);
        }

        public static void logThemeItemEvent(String packId) {
            Analytics.trackEventWithParams(screenName, "", "" + packId);
        }

        public static void logThemeExtraEvent(String packId) {
            Analytics.trackEventWithParams(screenName, "", "" + packId);
        }

        public static void logThemeCardClick(String packId) {
            Analytics.trackEventWithParams("", "clk_theme_card", "" + packId);
        }

        public static void logPurchaseShow(String packId) {
            // The purchase-confirm dialog has its own name. Its close action is click_close rather
            // than the clk_close used in other classes.
            Analytics.trackEventWithParams(purchaseDialogName, "show", "" + packId);
        }

        public static void logPurchaseAction(String packId) {
            Analytics.trackEventWithParams(purchaseDialogName, "", "" + packId);
        }

        public static void logPurchaseCloseClick(String packId) {
            Analytics.trackEventWithParams(purchaseDialogName, "click_close", "" + packId);
        }
    }

    public static class BonusScreen {
        static final String screenName = "scr_bonus";

        public static void logShow(boolean hasImage) {
            // Each show sends two events under scr_bonus. The first value is chosen by hasImage,
            // and the second is a fixed tag for the same branch, so one call always produces two
            // tracking calls.
            Analytics.trackEventWithParams(screenName, "show", hasImage ? "" : "");
            if (hasImage) {
                Analytics.trackEventWithParams(screenName, "show", "wechat_with_pic");
            } else {
                Analytics.trackEventWithParams(screenName, "show", "guide_for_bonus");
            }
        }

        public static void logClick(boolean hasImage) {
            // logClick sends the hasImage-chosen value. The two helpers below send the fixed tags
            // that logShow adds.
            Analytics.trackEventWithParams(screenName, "click", hasImage ? "" : "");
        }

        public static void logWechatClick() {
            Analytics.trackEventWithParams(screenName, "click", "wechat_with_pic");
        }

        public static void logGuideClick() {
            Analytics.trackEventWithParams(screenName, "click", "guide_for_bonus");
        }
    }

    public static class ReceiveRewardActions {
        static final String eventName = "";

        /**
         * from is used on show and tag on the buttons. Both are passed as is.
         */
        public static void logShowFrom(String from) {
            Analytics.trackEventWithParams(eventName, "show_from", from);
        }

        public static void logClaimClick(String tag) {
            Analytics.trackEventWithParams(eventName, "clk_claim", tag);
        }

        public static void logCloseClick(String tag) {
            Analytics.trackEventWithParams(eventName, "clk_close", tag);
        }

        public static void logShareClick(String tag) {
            Analytics.trackEventWithParams(eventName, "clk_share", tag);
        }

        public static void logShareClickAlt(String s) {
            Analytics.trackEventWithParams(eventName, "clk_share", s);
        }
    }

    /**
     * Every event name starts with new or old from getUserType, so the same action lands in
     * separate events for users on their first day and for later users.
     */
    public static class ShowEvents {

        public static void logSplashShow() {
            Analytics.trackEvent(getUserType() + "_splash_show");
        }

        public static void logMainShow() {
            Analytics.trackEvent(getUserType() + "_main_show");
        }

        public static void logDiscoverShow() {
            Analytics.trackEvent(getUserType() + "_discover_show");
        }

        public static void logMeShow() {
            Analytics.trackEvent(getUserType() + "_me_show");
        }

        public static void logAdInterAll() {
            Analytics.trackEvent(getUserType() + "_ad_interAll");
        }

        public static void logUserTypeEvent() {
            Analytics.trackEvent(getUserType() + "");
        }

        public static void logAdInstead() {
            Analytics.trackEvent(getUserType() + "_ad_instead");
        }

        public static void logUserTypeOnly() {
            Analytics.trackEvent(getUserType() + "");
        }

        public static void logVideoStart() {
            Analytics.trackEvent(getUserType() + "_ad_videoAll_start");
        }

        public static void logVideoFinish() {
            Analytics.trackEvent(getUserType() + "_ad_videoAll_finish");
        }

        public static void logBannerShow() {
            Analytics.trackEvent(getUserType() + "_ad_bannerAll");
        }

        public static void logAdSplash() {
            Analytics.trackEvent(getUserType() + "_ad_splash");
        }

        public static void logUserTypeBare() {
            Analytics.trackEvent(getUserType() + "");
        }

        public static void logAdHint() {
            Analytics.trackEvent(getUserType() + "_ad_hint");
        }

        public static void logAdWatermark() {
            Analytics.trackEvent(getUserType() + "_ad_watermark");
        }

        public static void logDailyCountEvent() {
            Analytics.trackEvent(getUserType() + "_" + buildCountedName(""));
        }

        public static void logPicClickEvent() {
            // The daily count is appended after the user type. For example, the third call today
            // from a returning user sends old_pic_click_3.
            Analytics.trackEvent(getUserType() + "_" + buildCountedName("pic_click"));
        }

        public static void logPicFinishEvent() {
            // ColoringScreen.logFinish calls this, so each finished picture advances the
            // pic_finish counter and sends old_pic_finish_N or new_pic_finish_N.
            Analytics.trackEvent(getUserType() + "_" + buildCountedName("pic_finish"));
        }

        // Appends how often the event fired today, capped at 50
        private static String buildCountedName(String key) {
            // The Prefs keys are derived from key, so each counted event keeps its own counter and
            // timestamp. pic_click uses mi_event_pic_click_count and mi_event_pic_click_time.
            String countKey = "mi_event_" + key + "_count";
            String timeKey = "mi_event_" + key + "_time";
            int count = Prefs.getInt(countKey, 0);
            // A stored time of 0 (never run) or any earlier day is not today, so the counter
            // resets to 1. Otherwise it increments. With 4 saved today the next call gives 5, and
            // from 50 it stays at 50, so suffixes run from 1 to 50.
            if (DateUtils.isToday(Prefs.getLong(timeKey, 0L))) {
                count += 1;
                if (count > 50) {
                    count = 50;
                }
            } else {
                count = 1;
            }

            // Both values are written on every call, so the timestamp always holds the latest
            // firing. The next day's first call therefore resets the counter.
            Prefs.putInt(countKey, count);
            Prefs.putLong(timeKey, System.currentTimeMillis());

            return key + "_" + count;
        }

        private static String getUserType() {
            // A user whose first-create day is today counts as new. Any other value from
            // getDaysSinceFirstCreate, including a negative one, gives old.
            return UserTimestamp.getDaysSinceFirstCreate() == 0 ? "new" : "old";
        }
    }

    public static class DlgRewardLoad {
        static final String dialogName = "dlg_reward_load";

        public static void logShow() {
            Analytics.trackEventWithValue(dialogName, "show");
        }

        public static void logClose() {
            Analytics.trackEventWithValue(dialogName, "clk_close");
        }

        public static void logShowAdsTime(int timeInSeconds) {
            // The seconds value is widened to long for trackEventWithLong.
            Analytics.trackEventWithLong(dialogName, "showads_time", timeInSeconds);
        }

        public enum clkWatch {
            not_ready,
            ready,
            try_again,
        }

        /**
         * code must not be null, because a switch on a null enum throws NullPointerException
         * before any case runs.
         */
        public static void logClickWatch(clkWatch code) {
            String clkStr = null;
            switch (code) {
                case not_ready:
                    clkStr = "";
                    break;
                case ready:
                    clkStr = "";
                    break;
                case try_again:
                    clkStr = "";
                    break;
            }

            Analytics.trackEventWithParams(dialogName, "clk_watch", clkStr);
        }
    }

    /**
     * Public placement constants let callers pass a shared from value. The watermark helpers
     * hardcode watermark as the placement instead.
     */
    public static class RewardedAds {
        static final String adName = "ad_rewarded";

        public static final String coloringPage = "coloring_page";
        public static final String hintPopup = "hint_popup";
        public static final String dailyHints = "dailyhints";
        public static final String picFinish = "pic_finish";

        public static void logColoringPageAd() {
            Analytics.trackEventWithParams(adName, "", coloringPage);
        }

        public static void logAdEvent(String from) {
            Analytics.trackEventWithParams(adName, "", from);
        }

        public static void logAdEventB(String from) {
            Analytics.trackEventWithParams(adName, "", from);
        }

        public static void logShowAd(String from) {
            // from is passed as is as the placement value. show_ad, get_reward and close_ad
            // together trace one ad per placement.
            Analytics.trackEventWithParams(adName, "show_ad", from);
        }

        public static void logAdBundle(Bundle extra) {
            // The caller builds the bundle. It is sent unchanged under ad_rewarded.
            Analytics.trackEventBundle(adName, extra);
        }

        public static void logGetReward(String from) {
            Analytics.trackEventWithParams(adName, "get_reward", from);
        }

        public static void logAdEventE(String from) {
            Analytics.trackEventWithParams(adName, "", from);
        }

        public static void logAdEventF(String from) {
            Analytics.trackEventWithParams(adName, "", from);
        }

        public static void logCloseAd(String from) {
            Analytics.trackEventWithParams(adName, "close_ad", from);
        }

        public static void logDailyHintsClose() {
            // The close is reported under the dailyhints placement constant, matching what callers
            // pass as from for that placement.
            Analytics.trackEventWithParams(adName, "close_ad", dailyHints);
        }

        public static void logWatermarkShow() {
            Analytics.trackEventWithParams(adName, "show_ad", "watermark");
        }

        public static void logWatermarkEvent() {
            Analytics.trackEventWithParams(adName, "", "watermark");
        }

        public static void logWatermarkClose() {
            Analytics.trackEventWithParams(adName, "close_ad", "watermark");
        }

        public static void logWatermarkReward() {
            Analytics.trackEventWithParams(adName, "get_reward", "watermark");
        }

        public static final String emptyKey = "";
    }

    public static class DataSyncEvents {
        static final String eventName = "act_data_sync";

        public static void logLoginSuccess() {
            Analytics.trackEventWithParams(eventName, "login_suc", "");
        }

        public static void logLoginSuccessDown() {
            Analytics.trackEventWithParams(eventName, "login_suc", "down");
        }

        /**
         * Private. Only the two failure helpers below call it, and they report the generic
         * login_fail before the detailed r_*_fail event. isDownloadFailure true tags the failure
         * down.
         */
        private static void logLoginFailure(boolean isDownloadFailure) {
            Analytics.trackEventWithParams(eventName, "login_fail",
                    isDownloadFailure ? "down" : "");
        }

        public static void logProcResult(boolean success) {
            // success decides only the key. The value argument is the same in both cases.
            Analytics.trackEventWithParams(eventName, success ? "" : "proc_fail", "");
        }

        public static void logUploadFail(UploadError error) {
            logLoginFailure(false);

            // A null error still produces both events, with unknown as code and message.
            if (error == null) {
                Analytics.trackEventWithParams("r_upload_fail", "unknown", "unknown");
                return;
            }

            // The numeric code becomes text by concatenation, and the message goes through
            // StringUtils.truncate with a limit of 80.
            Analytics.trackEventWithParams("r_upload_fail", error.code + "",
                    StringUtils.truncate(error.message, 80));
        }

        public static void logDownloadFail(AnalyzeEvent rsp) {
            logLoginFailure(true);

            if (rsp == null) {
                Analytics.trackEventWithParams("r_download_fail", "unknown", "unknown");
                return;
            }

            // The download detail is passed as is, without the truncation used for uploads.
            Analytics.trackEventWithParams("r_download_fail", rsp.code + "",
                    rsp.detail);
        }
    }

    public static class PreviewActions {
        private static final String eventName = "";

        public static void logPreviewPicShow(String packId) {
            // Delegates to ShowEvents.logDailyCountEvent, which updates its Prefs counter and
            // sends an event prefixed with new or old.
            ShowEvents.logDailyCountEvent();
        }

        public static void logPreviewShow(String rawPid) {
            // Concatenation makes a null rawPid the text null.
            Analytics.trackEventWithParams(eventName,
                    "preview_show", "" + rawPid);
        }

        public static void logPreviewEvent(String packId) {
            Analytics.trackEventWithParams(eventName, "", "" + packId);
        }
    }

    public static class PerfLoadEvents {
        private static final String resultCategoryEvent = "perfload_result_category";
        private static final String diagnoseCategoryEvent = "perfload_diagnose_category";
        private static final String resultGalleryEvent = "perfload_result_gallery";
        private static final String diagnoseGalleryEvent = "perfload_diagnose_gallery";

        /**
         * Category and gallery loads each have separate result, diagnose and retry events, so the
         * two load paths never mix.
         */
        public static void logResultCategory(boolean success) {
            Analytics.trackEventWithValue(resultCategoryEvent, success ? "" : "");
        }

        /**
         * The diagnose bundles are built by the caller and sent unchanged.
         */
        public static void logDiagnoseCategory(Bundle bundle) {
            Analytics.trackEventBundle(diagnoseCategoryEvent, bundle);
        }

        public static void logResultGallery(boolean success) {
            Analytics.trackEventWithValue(resultGalleryEvent, success ? "" : "");
        }

        public static void logDiagnoseGallery(Bundle bundle) {
            Analytics.trackEventBundle(diagnoseGalleryEvent, bundle);
        }

        /**
         * The retry counts are stored as ints with putInt, not as decimal text as in most bundles
         * in this file.
         */
        public static void logRetryCategory(int fromImmediate, int fromController) {
            Bundle bundle = new Bundle();
            bundle.putInt("", fromImmediate);
            bundle.putInt("", fromController);

            Analytics.trackEventBundle("perfload_retry_category", bundle);
        }

        public static void logRetryGallery(int fromImmediate, int fromController) {
            Bundle bundle = new Bundle();
            bundle.putInt("", fromImmediate);
            bundle.putInt("", fromController);

            Analytics.trackEventBundle("perfload_retry_gallery", bundle);
        }
    }

    public static class FirstColorEvents {
        static final String eventName = "act_first_color";

        public static void logFirstColor(int count, long costTime) {
            Bundle bundle = new Bundle();
            bundle.putString("pic_count", String.valueOf(count));
            // costTime is divided by 1000f, so 1500 ms becomes 1.5f before formatting. This
            // String.format uses the default locale, unlike PicCostTime.
            bundle.putString("cost_time", String.format("", costTime / 1000f));
            Analytics.trackEventBundle(eventName, bundle);
        }
    }

    public static class PurchaseReconfirm {
        private static final String dialogName = "dlg_pur_reconfirm";
        private static final String resultEventName = "act_pur_result";

        public static void logShow(String tag) {
            // The dialog helpers pass tag as is under dlg_pur_reconfirm. The result helpers below
            // use act_pur_result.
            Analytics.trackEventWithParams(dialogName, "show", tag);
        }

        public static void logEvent(String tag) {
            Analytics.trackEventWithParams(dialogName, "", tag);
        }

        public static void logClose(String tag) {
            Analytics.trackEventWithParams(dialogName, "close", tag);
        }

        public static void logPurSuccess(String value, String md5) {
            // value is appended to the action, so value 10 gives pur_success_10, with md5 as the
            // reported value. The cancel, logout and no-money helpers build their keys the same
            // way.
            Analytics.trackEventWithParams(resultEventName, "pur_success_" + value, md5);
        }

        public static void logPurCancel(String value, String md5) {
            Analytics.trackEventWithParams(resultEventName, "pur_cancel_" + value, md5);
        }

        public static void logPurEvent(String value, String md5) {
            Analytics.trackEventWithParams(resultEventName, "" + value, md5);
        }

        public static void logPurLogout(String value, String md5) {
            Analytics.trackEventWithParams(resultEventName, "pur_logout_" + value, md5);
        }

        public static void logPurNoMoney(String value, String md5) {
            Analytics.trackEventWithParams(resultEventName, "pur_nomoney_" + value, md5);
        }

        public static void logPurGreenhand(String md5) {
            // The greenhand purchase has a fixed key, so only md5 comes from the caller.
            Analytics.trackEventWithParams(resultEventName, "pur_success_greenhand", md5);
        }
    }

    public static class ChargeActions {
        private static final String eventName = "act_charge";

        public static void logChargeStart(String event) {
            // The four charge outcomes share act_charge and pass the caller's event string as the
            // value.
            Analytics.trackEventWithParams(eventName, "charge_start", event);
        }

        public static void logChargeSuccess(String event) {
            Analytics.trackEventWithParams(eventName, "charge_success", event);
        }

        public static void logChargeFail(String event) {
            Analytics.trackEventWithParams(eventName, "charge_fail", event);
        }

        public static void logChargeCancel(String event) {
            Analytics.trackEventWithParams(eventName, "charge_cancel", event);
        }

        public static void logGetMoneyCharge(String event) {
            Analytics.trackEventWithParams("act_get_money", "charge", event);
        }

        public static void logCostMoney(String moneyCount, String origin) {
            // The money count is used as the key and origin as the value, so each distinct amount
            // forms its own key under act_cost_money.
            Analytics.trackEventWithParams("act_cost_money", moneyCount, origin);
        }

        public static void logShow() {
            // A null reference is passed as the value in this and the next three helpers. How it
            // is recorded is up to trackEventWithParams.
            Analytics.trackEventWithParams("", "show", null);
        }

        public static void logAlipayClick() {
            Analytics.trackEventWithParams("", "clk_pay_alipay", null);
        }

        public static void logWechatClick() {
            Analytics.trackEventWithParams("", "clk_pay_wechat", null);
        }

        public static void logEvent() {
            Analytics.trackEventWithParams("", "", null);
        }
    }

    public static class FinishEvents {
        /**
         * Public name constants for finish-related callers. The dialog classes below do not read
         * them.
         */
        public static final String finishColoringEvent = "finish_coloring";
        public static final String finishDialogEvent = "finish_dlg";

        public static class ShareQuotesDialog {
            static final String dialogName = "dlg_share_quotes";

            public static void logShowFrom(String picId) {
                Analytics.trackEventWithParams(dialogName, "show_from", picId);
            }

            public static void logShareClick(boolean shared) {
                // shared true reports clk_share_quotes and false reports clk_share, as values of
                // dlg_share_quotes.
                if (shared) {
                    Analytics.trackEventWithValue(dialogName, "clk_share_quotes");
                } else {
                    Analytics.trackEventWithValue(dialogName, "clk_share");
                }
            }

            public static void logClose() {
                Analytics.trackEventWithValue(dialogName, "close");
            }
        }

        public static class DownloadQuotesDialog {
            static final String dialogName = "dlg_download_quotes";

            public static void logShowFrom(String picId) {
                Analytics.trackEventWithParams(dialogName, "show_from", picId);
            }

            public static void logDownloadClick(boolean shared) {
                // shared true reports clk_download_quotes and false reports clk_download, as
                // values of dlg_download_quotes.
                if (shared) {
                    Analytics.trackEventWithValue(dialogName, "clk_download_quotes");
                } else {
                    Analytics.trackEventWithValue(dialogName, "clk_download");
                }
            }

            public static void logClose() {
                Analytics.trackEventWithValue(dialogName, "close");
            }
        }
    }

    public static class GeVideoEvents {
        static final String eventName = "act_gevideo";

        public static void logSuccess() {
            // The three outcomes send fixed values under act_gevideo.
            Analytics.trackEventWithValue(eventName, "success");
        }

        public static void logFail() {
            Analytics.trackEventWithValue(eventName, "fail");
        }

        public static void logCancel() {
            Analytics.trackEventWithValue(eventName, "cancel");
        }
    }

    public static class TiktokShareEvents {
        static final String eventName = "act_tiktok_share";

        public static void logSuccess() {
            Analytics.trackEventWithValue(eventName, "success");
        }

        public static void logFail(String tips) {
            // Only the failure carries caller text, the tips string. Success and cancel send fixed
            // values.
            Analytics.trackEventWithParams(eventName, "fail", tips);
        }

        public static void logCancel() {
            Analytics.trackEventWithValue(eventName, "cancel");
        }
    }

    public static class ReviewActions {
        static final String eventName = "";

        public static void logShow(String packId) {
            // packId is passed as is for all three actions.
            Analytics.trackEventWithParams(eventName, "show", packId);
        }

        public static void logWriteReviewClick(String packId) {
            Analytics.trackEventWithParams(eventName, "clk_writereview", packId);
        }

        public static void logEvent(String packId) {
            Analytics.trackEventWithParams(eventName, "", packId);
        }
    }

    public static class BonusHintDialog {
        private static final String dialogName = "dlg_bonus_hint";

        public static void logShowFrom(String from) {
            // from is used when the dialog is shown. The remaining actions use the picture id.
            Analytics.trackEventWithParams(dialogName, "show_from", from);
        }

        public static void logClose(String pid) {
            Analytics.trackEventWithParams(dialogName, "close", pid);
        }

        public static void logCollectClick(String pid) {
            Analytics.trackEventWithParams(dialogName, "clk_collect", pid);
        }

        public static void logBonusEvent(String pid) {
            Analytics.trackEventWithParams(dialogName, "", pid);
        }

        public static void logBonusEventAlt(String pid) {
            Analytics.trackEventWithParams(dialogName, "", pid);
        }
    }

    public static class HintPopupDialog {
        static final String dialogName = "dlg_hint_popup";

        public static void logShow() {
            // Fixed values for showing and clicking dlg_hint_popup.
            Analytics.trackEventWithValue(dialogName, "show_hint_popup");
        }

        public static void logClick() {
            Analytics.trackEventWithValue(dialogName, "clk_hint_popup");
        }
    }

    public static class WechatLoginActions {
        static final String eventName = "";

        public static void logShow(String sharePacketString) {
            // The share packet string is sent unchanged as the value of every action in this
            // class.
            Analytics.trackEventWithParams(eventName, "show", sharePacketString);
        }

        public static void logWechatLoginClick(String sharePacketString) {
            Analytics.trackEventWithParams(eventName, "clk_wechat_login", sharePacketString);
        }

        public static void logEvent(String sharePacketString) {
            Analytics.trackEventWithParams(eventName, "", sharePacketString);
        }
    }


    public static class PeachScreen {
        private static String screenName = "scr_peach";
        private static String dialogName = "";

        public static void logShow(int peach) {
            // The peach count is widened to long and sent through trackEventWithLong.
            Analytics.trackEventWithLong(screenName, "show", peach);
        }

        public static void logClickHaveTime(String from) {
            // The click helpers concatenate from, so a null source becomes the text null.
            Analytics.trackEventWithParams(screenName, "click_have_time", "" + from);
        }

        public static void logClickNoTime(String from) {
            Analytics.trackEventWithParams(screenName, "click_no_time", "" + from);
        }

        public static void logEvent(String from) {
            Analytics.trackEventWithParams(screenName, "", "" + from);
        }

        public static void logClickPic(String from) {
            Analytics.trackEventWithParams(screenName, "click_pic", "" + from);
        }

        public static void logFinishPic(String from) {
            Analytics.trackEventWithParams(screenName, "finish_pic", "" + from);
        }

        public static void logDialogShow() {
            // The dialog helpers use the separate dialogName, with action as the key and the step
            // as the value.
            Analytics.trackEventWithParams(dialogName, "action", "show");
        }

        public static void logDialogClose() {
            Analytics.trackEventWithParams(dialogName, "action", "close");
        }

        public static void logDialogGetIt() {
            Analytics.trackEventWithParams(dialogName, "action", "get_it");
        }
    }

    public static class CleanCacheScreen {
        static final String screenName = "scr_clean_cache";
        /**
         * The size remembered from the last logShow, reused by the click and success events. Those
         * events therefore report the size that was shown, not any size after cleaning. Before any
         * logShow it is the field default 0.
         */
        static long cacheSize;

        public static void logShow(long size) {
            cacheSize = size;
            Analytics.trackEventWithLong(screenName, "show", cacheSize);
        }

        public static void logCleanClick() {
            Analytics.trackEventWithLong(screenName, "clk_clean", cacheSize);
        }

        public static void logCleanSuccess() {
            Analytics.trackEventWithLong(screenName, "clean_success", cacheSize);
        }
    }

    public static class WatermarkClick {
        public static void logRemoveWatermarkClick(String from) {
            // from is used as the event name, so the same click is grouped under whichever screen
            // or dialog the caller names.
            Analytics.trackEventWithValue(from, "clk_remove_watermark");
        }
    }

    public static class AdWatermarkDialog {
        private static final String dialogName = "dlg_ad_watermark";
        public static void logShow(String id) {
            Analytics.trackEventWithParams(dialogName, "show", id);
        }

        public static void logEvent(String id) {
            Analytics.trackEventWithParams(dialogName, "", id);
        }

        public static void logClose(String id) {
            Analytics.trackEventWithParams(dialogName, "close", id);
        }
    }

    public static class PerfTracker {
        /**
         * Launch steps report to apm_app_launch. Coloring-entry steps go to one of the two enter
         * keys, chosen by the colored flag.
         */
        private static String launchKey = "apm_app_launch";
        private static String normalEnterKey = "apm_coloring_enter_normal";
        private static String coloredEnterKey = "apm_coloring_enter_colored";


        public static void logAppLaunch(long launch) {
            // Each duration is written as decimal text by concatenation.
            Analytics.trackEventWithParams(launchKey, "app_launch", "" + launch);
        }

        public static void logBiRequest(long biRequest) {
            Analytics.trackEventWithParams(launchKey, "bi_req", "" + biRequest);
            // -1 marks a failed step. A total of -1 is also reported, so the total entry reflects
            // the failure.
            if (biRequest == -1) {
                logTotal(-1);
            }
        }

        public static void logPicListFirstReq(long first) {
            Analytics.trackEventWithParams(launchKey, "pic_list_first_req", "" + first);
            if (first == -1) {
                logTotal(-1);
            }
        }

        public static void logPicListReq(long list) {
            Analytics.trackEventWithParams(launchKey, "pic_list_req", "" + list);
            if (list == -1) {
                logTotal(-1);
            }
        }

        public static void logTotal(long total) {
            // A failing step calls this with -1, and logThumbLoadFinish calls it with the elapsed
            // time, so the launch total can come from either path.
            Analytics.trackEventWithParams(launchKey, "total", "" + total);
        }

        static boolean detailReported;

        public static void logResDetailReq(long detail, boolean colored) {
            if (colored) {
                // colored selects the coloring-entry key. The -1 rule below matches the launch
                // steps but closes the total under the same key.
                Analytics.trackEventWithParams(coloredEnterKey, "res_detail_req", "" + detail);
            } else {
                Analytics.trackEventWithParams(normalEnterKey, "res_detail_req", "" + detail);
            }

            if (detail == -1) {
                logResTotal(-1, colored);
            }
        }

        public static void logResEvent(long res, boolean colored) {
            // Same shape as logResDetailReq, with a key that carries no extra name.
            if (colored) {
                Analytics.trackEventWithParams(coloredEnterKey, "", "" + res);
            } else {
                Analytics.trackEventWithParams(normalEnterKey, "", "" + res);
            }

            if (res == -1) {
                logResTotal(-1, colored);
            }
        }

        public static void logResZipReq(long zip, boolean colored) {
            // Zip request time goes under res_zip_req, and -1 again reports a failed total.
            if (colored) {
                Analytics.trackEventWithParams(coloredEnterKey, "res_zip_req", "" + zip);
            } else {
                Analytics.trackEventWithParams(normalEnterKey, "res_zip_req", "" + zip);
            }

            if (zip == -1) {
                logResTotal(-1, colored);
            }
        }

        public static void logResLocalCalc(long local, boolean colored) {
            // Local calculation time. -1 reports a failed total for the chosen key.
            if (colored) {
                Analytics.trackEventWithParams(coloredEnterKey, "res_local_calculate",
                        "" + local);
            } else {
                Analytics.trackEventWithParams(normalEnterKey, "res_local_calculate",
                        "" + local);
            }

            if (local == -1) {
                logResTotal(-1, colored);
            }
        }

        public static void logResTotal(long total, boolean colored) {
            // Called by the four res helpers on -1 with the same colored flag, so the failure
            // lands under the matching key.
            if (colored) {
                Analytics.trackEventWithParams(coloredEnterKey, "total", "" + total);
            } else {
                Analytics.trackEventWithParams(normalEnterKey, "total", "" + total);
            }
        }

        public static void logResZipSize(long zipSize, boolean colored) {
            // The zip size is reported like the timings but never triggers a total.
            if (colored) {
                Analytics.trackEventWithParams(coloredEnterKey, "res_zip_size", "" + zipSize);
            } else {
                Analytics.trackEventWithParams(normalEnterKey, "res_zip_size", "" + zipSize);
            }
        }

        /**
         * Public, so other code can read or reset it. Once true, later logThumbLoadFinish calls
         * return early.
         */
        public static boolean thumbLoadReported;

        public static void logThumbLoadFinish(long thumb) {
            // Only the first call per process reports. The flag is set before sending, so a later
            // call returns here even if tracking failed.
            if (thumbLoadReported) {
                return;
            }
            thumbLoadReported = true;
            Analytics.trackEventWithParams(launchKey, "pic_thumb_load_finish", "" + thumb);
            if (thumb == -1) {
                logTotal(-1);
            } else {
                // A successful thumbnail load ends the launch measurement. The total comes from
                // SpeedLogger.elapsedMillis() rather than from thumb, while -1 passes the failure
                // through.
                logTotal(SpeedLogger.elapsedMillis());
            }
        }
    }

    public static class ColorInitFailure {
        private static String eventName = "color_init_fail";

        public static void logInitFail(String pid, int code) {
            Bundle bundle = new Bundle();
            bundle.putString("imgId", pid);
            bundle.putInt("errorCode", code);
            // osVersion is the platform API level as an int, stored next to the int error code.
            bundle.putInt("osVersion", Build.VERSION.SDK_INT);

            // Brand and model are joined with a dash, so brand B and model M give B-M.
            String device = Build.BRAND + "-" + Build.MODEL;
            bundle.putString("device", device);

            Analytics.trackEventBundle(eventName, bundle);
        }
    }

    public static class BannerAds {

        public static void logCloseClick(String imgId) {
            // Concatenation makes a null imgId the text null under ad_banner.
            Analytics.trackEventWithParams("ad_banner", "clk_close", "" + imgId);
        }
    }

    public static class LoginEvents {
        static final String eventName = "act_log_in";

        public static void logLoginSuccess(String from, String image) {
            Bundle bundle = new Bundle();
            // from goes under success (or failed) and image under position. Bundle stores both
            // strings even when they are null.
            bundle.putString("position", image);
            bundle.putString("success", from);
            Analytics.trackEventBundle(eventName, bundle);
        }

        public static void logLoginFailed(String from, String image) {
            Bundle bundle = new Bundle();
            bundle.putString("position", image);
            bundle.putString("failed", from);
            Analytics.trackEventBundle(eventName, bundle);
        }

        public static void logLoginCancel(String from) {
            // A cancel carries only from, through trackEventWithParams.
            Analytics.trackEventWithParams(eventName, "cancel", from);
        }

        public static void logLoginFailReason(TLoginException e) {
            // e must not be null because its fields are read directly. The message goes through
            // StringUtils.truncate with a limit of 50.
            Analytics.trackEventWithParams("r_login_fail", e.code + "",
                    StringUtils.truncate(e.msg, 50));
        }
    }

    /**
     * Most helpers here defer through runWhenReady, so status reports made during startup wait for
     * init and then go out in call order.
     */
    public static class UserStatusEvents {
        static final String eventName = "u_status";

        @Deprecated
        public static void logNullUserTag() {
            Analytics.trackEventWithValue(eventName, "user_tag_is_NULL");
        }

        public static void reportUserStatus() {
            // The Prefs flags and the coin count are read when the task runs, not when this is
            // called. If the task is queued, they reflect state at init time.
            runWhenReady(() -> reportStatusInternal());
        }

        private static void reportStatusInternal() {
            // Each flag is reported only when set. A missing preference defaults to false and
            // sends nothing.
            if (Prefs.getBoolean("purchase_user", false)) {
                Analytics.trackEventWithValue(eventName, "purchase_user");
            }

            if (Prefs.getBoolean("charge_user", false)) {
                Analytics.trackEventWithValue(eventName, "charge_user");
            }

            // The coin count from UserRightsManager.INSTANCE is always sent as decimal text, even
            // when neither flag is set.
            Analytics.trackEventWithParams(eventName, "count_money",
                    String.valueOf(UserRightsManager.INSTANCE.getCurrentCoins()));
        }

        private static void sendShadow(String[] shadows, int value) {
            // value indexes the six names, so only 0 to 5 are valid. Any other stored position
            // throws ArrayIndexOutOfBoundsException when the task runs; inside init, that stops
            // the remaining queued tasks.
            Analytics.trackEventWithParams(eventName, "shadow", shadows[value]);
        }

        public static void logShadow() {
            String[] shadows = new String[]{
                    "black_gray_grid", "blue_white_grid",
                    "pure_grey", "red_heart", "red_cherry",
                    "purple_dots"
            };
            // The preference is read now and captured by the lambda, unlike reportUserStatus,
            // which reads its preferences when the task runs.
            int value = Prefs.getInt("colordraw_shadow_select_position", 0);
            runWhenReady(
                    () -> sendShadow(shadows, value)
            );
        }

        private static void sendStatusText(String action) {
            Analytics.trackEventWithValue(eventName, action);
        }

        public static void logStatusText(String action) {
            // action is captured at call time and sent later under u_status.
            runWhenReady(
                    () -> sendStatusText(action));
        }

        private static void sendStatusBundle(Bundle extra) {
            Analytics.trackEventBundle(eventName, extra);
        }

        public static void logStatusBundle(Bundle extra) {
            // The bundle reference is captured, so changes the caller makes to it before the task
            // runs show up in the sent event.
            runWhenReady(
                    () -> sendStatusBundle(extra));
        }

        private static void sendFirstTouchBonusHint(String action) {
            Analytics.trackEventWithParams(eventName, "first_touch_bonushint", action);
        }

        public static void logFirstTouchBonusHint(String action) {
            // action is the value of first_touch_bonushint, sent once the queue allows.
            runWhenReady(
                    () -> sendFirstTouchBonusHint(action));
        }

        public static void logLogInState(boolean isLogin, String pid) {
            // isLogin and pid are captured. log_platform is added only for a logged-in user with a
            // non-null pid, and the event name becomes log_in_u_status.
            runWhenReady(new Runnable() {

                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("log_in_state", isLogin ? "log_in" : "log_out");
                    if (pid != null && isLogin) {
                        bundle.putString("log_platform", pid);
                    }
                    Analytics.trackEventBundle("log_in_" + eventName, bundle);
                }
            });
        }

        private static void sendSkinUsed(String skin) {
            Analytics.trackEventWithParams(eventName, "using_skin", skin);
        }

        public static void logSkinUsed() {
            // The skin name is read right away on the calling thread, so SkinManager must have a
            // current skin at call time even if the report itself is queued.
            String skin = SkinManager.getInstance().getCurrentSkin().getName();
            runWhenReady(() -> sendSkinUsed(skin));
        }

        private static void sendHideColored(boolean isHide) {
            // isHide false reports off. The flag is captured when logHideColored is called.
            Analytics.trackEventWithParams(eventName, "hide_colored", isHide ? "" : "off");
        }

        public static void logHideColored(boolean isHide) {
            runWhenReady(() -> sendHideColored(isHide));
        }

        public static void logStatusTag(String tag) {
        }

    }

    public static class LoadingFinish {
        private static final String eventName = "act_loading_finish";

        public static void logLoadingDuration(long startTime) {
            // startTime must come from System.currentTimeMillis. The difference is in
            // milliseconds, so a start at 1000 with the clock at 3500 gives 2500.
            Analytics.trackEventWithLong(eventName, "loading_duration", System.currentTimeMillis() - startTime);
        }
    }

    public static class HintBreak {
        private static final String eventName = "pic_cost_hint_break";

        public static void logHintBreak(String pid, int count) {
            // The picture id is the key after concatenation, so a null id becomes the text null.
            // count is widened to long.
            Analytics.trackEventWithLong(eventName, pid + "", count);
        }
    }

    public static class PlayCostTime {
        private static final String eventName = "play_cost_time";

        public static void logPlayCost(String pid, long time) {
            // time is a start timestamp in milliseconds. The elapsed time is divided by 1000 with
            // long division, so 90500 ms reports 90 and anything under a second reports 0.
            Analytics.trackEventWithLong(eventName, pid + "", (System.currentTimeMillis() - time) / 1000);
        }
    }

    public static class AuthorityScreen {
        private static final String screenName = "scr_authority";

        public static void logShow() {
            // Fixed values for the permission screen: its show and the storage click.
            Analytics.trackEventWithValue(screenName, "show");
        }

        public static void logStorageClick() {
            Analytics.trackEventWithValue(screenName, "clk_storage");
        }
    }

    public static class AchievementConvert {
        static final String eventName = "act_ach_convert";

        public static void logShow(String id) {
            // id is passed as is for both actions of act_ach_convert.
            Analytics.trackEventWithParams(eventName, "show", id);
        }

        public static void logEvent(String id) {
            Analytics.trackEventWithParams(eventName, "", id);
        }
    }

    public static class RewardLoadFailDialog {
        static final String dialogName = "dlg_reward_loadfail";

        public static void logShow() {
            // Fixed values for the reward-load failure dialog: show, retry and close.
            Analytics.trackEventWithValue(dialogName, "show");
        }

        public static void logRetryClick() {
            Analytics.trackEventWithValue(dialogName, "clk_retry");
        }

        public static void logCloseClick() {
            Analytics.trackEventWithValue(dialogName, "clk_close");
        }
    }

    public static class LogoutDialog {
        static final String dialogName = "dlg_logout";

        public static void logShow() {
            // The logout dialog uses trackEventDefault for all three actions.
            Analytics.trackEventDefault(dialogName, "show");
        }

        public static void logLogoutClick() {
            Analytics.trackEventDefault(dialogName, "clk_log_out");
        }

        public static void logCancelClick() {
            Analytics.trackEventDefault(dialogName, "clk_cancel");
        }
    }

    public static class FirstRewardDialog {
        static final String dialogName = "dlg_first_reward";

        public static void logShow() {
            // Same shape as LogoutDialog, under dlg_first_reward.
            Analytics.trackEventDefault(dialogName, "show");
        }

        public static void logWatchClick() {
            Analytics.trackEventDefault(dialogName, "clk_watch");
        }

        public static void logCloseClick() {
            Analytics.trackEventDefault(dialogName, "clk_close");
        }
    }

    public static class NewUserGuide {
        static final String eventName = "act_guide_newuser";

        public static void logStepShow(int step) {
            // Steps are reported one higher than passed, so step 0 reports 1. The parentheses make
            // the addition happen before string concatenation, so the number is incremented rather
            // than having 1 appended.
            Analytics.trackEventWithValue(eventName, "" + (step + 1));
        }

        public static void logFinishPicStep(int step) {
            // Same increment: step 0 gives finish_pic1.
            Analytics.trackEventWithValue(eventName, "finish_pic" + (step + 1));
        }

        public static void logFinishColoringFirst() {
            // A fixed value marks the first finished coloring.
            Analytics.trackEventWithValue(eventName, "finish_coloring_number1");
        }
    }

    public static class Library2 {
        static final String eventName = "";

        public static void logShow() {
            // The fixed-value helpers share one event name and differ only in the value.
            Analytics.trackEventWithValue(eventName, "show");
        }

        public static void logMotivJigShow() {
            Analytics.trackEventWithValue(eventName, "motiv_jig_show");
        }

        public static void logEvent() {
            Analytics.trackEventWithValue(eventName, "");
        }

        public static void logMotivJigShowWin() {
            Analytics.trackEventWithValue(eventName, "motiv_jig_show_win");
        }

        public static void logEventAlt() {
            Analytics.trackEventWithValue(eventName, "");
        }

        public static void logShowBanner(LocalBanner banner) {
            // banner must not be null because its value field is read. The String overloads
            // concatenate instead, so a null name becomes the text null.
            Analytics.trackEventWithParams(eventName, "show_banner", banner.value);
        }

        public static void logShowBanner(String banner) {
            Analytics.trackEventWithParams(eventName, "show_banner", "" + banner);
        }

        public static void logClickBanner(@NonNull LocalBanner banner) {
            Analytics.trackEventWithParams(eventName, "clk_banner", banner.value);
        }

        public static void logClickBanner(String banner) {
            Analytics.trackEventWithParams(eventName, "clk_banner", "" + banner);
        }

        public static void logValueEvent(String value) {
            // Concatenation makes a null value the text null.
            Analytics.trackEventWithValue(eventName, "" + value);
        }

        /**
         * Each constant carries the text reported for it. Purchase and PURCHASE share the value
         * purchase, so events from either cannot be told apart.
         */
        public enum LocalBanner {
            Daily("daily"),
            Purchase("purchase"),
            Facebook("facebook"),
            Tiktok("tiktok"),
            DailyHint_STATIC("hint1"),
            DailyHint_RANDOM("hint2"),
            PURCHASE("purchase");

            final String value;

            LocalBanner(String value) {
                this.value = value;
            }
        }
    }

    public static class PicShowRate {
        /**
         * value is used as the event name in both onShow and onType, so each picture source has
         * its own event.
         */
        public enum From {
            LibraryOpPic(""),
            LibraryLevelPic("home_level_pic"),
            LibraryTestPic("home_test_pic"),
            LibraryBonusPic("home_bonus_pic"),
            DailyPic("daily_pic"),
            PackPic("home_activity_pic"),
            ThemePackPic("home_themepack_pic"),
            NewDailyPic("new_daily_pic"),
            ;
            final String value;

            From(String value) {
                this.value = value;
            }
        }

        /**
         * In onType, value becomes the bundle key that holds the picture id.
         */
        public enum Type {
            CLICK_UNLOCK("click_unlock"),
            CLICK_VIDEO("click_video"),
            CLICK_PURCHASE("click_purchase"),
            ;
            final String value;

            Type(String value) {
                this.value = value;
            }
        }


        /**
         * from must not be null, since from.value names the event. The picture id is concatenated,
         * so a null id becomes the text null.
         */
        public static void onShow(String pid, From from, String category) {
            Bundle extra = new Bundle();
            extra.putString("show", "" + pid);
            // category is added only when it has text. TextUtils.isEmpty treats null as empty.
            if (!TextUtils.isEmpty(category)) {
                extra.putString("category", category);
            }
            // Only the two library sources look up the picture's category through
            // ImageGalleryLoader. The result is added as category_refresh only when it has text,
            // so one event can carry both the caller's category and the looked-up one.
            if (from == From.LibraryLevelPic || from == From.LibraryOpPic) {
                String categoryRefresh = ImageGalleryLoader.getCategoryOf(pid);
                if (!TextUtils.isEmpty(categoryRefresh)) {
                    extra.putString("category_refresh", categoryRefresh);
                }
            }
            Analytics.trackEventBundle(from.value, extra);
        }

        public static void onType(String pid, Type type, From from, String category) {
            Bundle extra = new Bundle();
            // The click type's value is the key and the picture id the value. CLICK_VIDEO, for
            // example, stores the id under click_video in the source's event.
            extra.putString(type.value, "" + pid);
            if (!TextUtils.isEmpty(category)) {
                extra.putString("category", category);
            }
            // The same library-only category lookup as onShow, so show and click events for one
            // picture carry matching category fields.
            if (from == From.LibraryLevelPic || from == From.LibraryOpPic) {
                String categoryRefresh = ImageGalleryLoader.getCategoryOf(pid);
                if (!TextUtils.isEmpty(categoryRefresh)) {
                    extra.putString("category_refresh", categoryRefresh);
                }
            }
            Analytics.trackEventBundle(from.value, extra);
        }
    }

    public static class GuideHint {
        static final String eventName = "act_guide_hint";

        public static void logAuto() {
            // Fixed values under act_guide_hint for an automatic hint and a hint the user asked
            // for.
            Analytics.trackEventWithValue(eventName, "auto");
        }

        public static void logHint() {
            Analytics.trackEventWithValue(eventName, "hint");
        }
    }
}
