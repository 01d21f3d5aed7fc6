/*
 * Keeps launch and version bookkeeping in Prefs: a start count, the first-launch time, the
 * install, from, current and last versions, and use-day counters. The counters exist twice, once
 * driven by the device clock and once by server time. recordAppLaunch shifts the stored launch
 * time, updates the device-clock counters and then asks the server for its timestamp; the response
 * sets a shared offset between server and device time, runs the same counter update with server
 * time, and notifies the waiting listeners. checkFirstLaunch runs the version-upgrade check before
 * it records the first-create time, and saveVersionInfo later moves the current version into the
 * last version. All state is static and shared by every caller.
 */
package com.minovex.data.timestamp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.text.TextUtils;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.business.ads.VersionComparator;
import com.minovex.data.timestamp.model.TimeStampModel;
import com.minovex.data.userachieve.datastore.AchieveFileStore;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.Prefs;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.entity.BaseResponse;
import com.obritor.updater.VersionStorage;

import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserTimestamp {

    /**
     * Prefs keys; changing any of these strings loses the value already stored under it.
     */
    private static final String fromVersionKey = "app_from_version";
    private static final String curVersionKey = "app_cur_version";
    private static final String lastVersionKey = "app_last_version";

    private static final String curLaunchTimeKey = "app_cur_launchtime";
    private static final String lastLaunchTimeKey = "app_last_launchtime";
    private static final String continuousDayKey = "app_continus_day";
    private static final String realUseDayKey = "app_real_use_day";
    private static final String versionRealUseDayKey = "version_real_use_day";
    private static final String lastOpenAppTimeKey = "key_last_open_app_time";

    //server time
    private static final String curLaunchTimeServerKey = "app_cur_launchtime_server";
    private static final String lastLaunchTimeServerKey = "app_last_launchtime_server";
    private static final String continuousDayServerKey = "app_continus_day_server";
    private static final String realUseDayServerKey = "app_real_use_day_server";
    private static final String versionRealUseDayServerKey = "version_real_use_day_server";

    private static final String userTimesKey = "u_t_l_t";
    private static final String startCountKey = "app_s_t_f_n";
    private static final String installVersionKey = "app_install_version";

    /**
     * Set only by checkFirstLaunch in this process, so it stays false on any later start of the
     * app.
     */
    private static boolean firstLaunchThisRun;
    private static final String firstOnCreateKey = "pbn_first_oncreate";

    /**
     * Server time minus device time in milliseconds. It is null until a request succeeds, after a
     * failed request and after clearServerOffset; addUpdateListener reads null as not yet known.
     */
    private static Long serverTimeOffset;
    /**
     * True while a server-time request is in flight, so addUpdateListener queues listeners instead
     * of starting another request.
     */
    private static boolean requesting;
    /**
     * Listeners waiting for the in-flight request; each is notified once and the list is then
     * cleared. The copy-on-write list lets the notify loop run over a snapshot.
     */
    private static CopyOnWriteArrayList<UpdateListener> listeners = new CopyOnWriteArrayList<>();


    /**
     * Read-modify-write on the stored count; it starts from 0 when nothing is stored, so the first
     * call stores 1.
     */
    public static void incrementStartCount() {
        // 获取APP启动次数
        int startCount = Prefs.getInt(startCountKey, 0);
        // 将启动次数存入本地
        Prefs.putInt(startCountKey, startCount + 1);
    }

    /**
     * APP启动次数
     */
    public static int getStartCount() {
        return Prefs.getInt(startCountKey, 0);
    }


    /**
     * Runs only until an install version is stored; this is the only place that writes it. It
     * takes the from version recorded by an upgrade, or "3.0.4" when there is none, so a fresh
     * install records "3.0.4" and an upgraded one records the version it came from.
     */
    private static void initInstallVersion() {
        // 第一次启动应用，记录安装的版本号
        String oldInstallVersion = getInstallVersion();
        if (!TextUtils.isEmpty(oldInstallVersion)) return;
        String formVersion = getFromVersion();
        if (TextUtils.isEmpty(formVersion)) {
            Prefs.putString(installVersionKey, "3.0.4");
        } else {
            Prefs.putString(installVersionKey, formVersion);
        }
    }

    private static String getInstallVersion() {
        return Prefs.getString(installVersionKey, "");
    }

    /**
     * 判断是否为首次启动，若是返回true，否则返回false
     */
    public static synchronized boolean checkFirstLaunch() {
        // 判断版本升级
        handleVersionUpgrade();
        // handleVersionUpgrade has already run at this point, so isUpgradeNeeded still saw the old
        // first-create time, which is 0 on a fresh install.
        long launchTime = System.currentTimeMillis();
        long firstCreateTime = Prefs.getLong(firstOnCreateKey, 0L);
        // A stored 0 means no launch was ever recorded. This run is then marked first and its time
        // is stored, so later calls return false.
        if (firstCreateTime == 0) {
            firstLaunchThisRun = true;
            Prefs.putLong(firstOnCreateKey, launchTime);
            return true;
        }
        return false;
    }

    /**
     * Overwrites the stored first-launch time; storing 0 makes the next checkFirstLaunch report a
     * first launch again.
     */
    public static synchronized void setFirstCreateTime(long time) {
        Logger.debug("UserTimestamp", "reset app first create time " + time);
        Prefs.putLong(firstOnCreateKey, time);
    }

    /**
     * 获取第一次使用时间
     */
    public static synchronized long getFirstCreateTime() {
        return Prefs.getLong(firstOnCreateKey, 0L);
    }

    /**
     * Whole days between the stored first-create time and now, clamped to 0 so a stored time in
     * the future never gives a negative count. With nothing stored, the start is millisecond 0.
     */
    public static synchronized int getDaysSinceFirstCreate() {
        Calendar firstCreate = Calendar.getInstance();
        firstCreate.setTimeInMillis(getFirstCreateTime());
        return Math.max(DateUtils2.daysBetweenCalendars(firstCreate, Calendar.getInstance()), 0);
    }

    /**
     * APP是否为首次启动
     */
    public static boolean wasFirstLaunchThisRun() {
        // False whenever checkFirstLaunch has not returned true in this process.
        return firstLaunchThisRun;
    }

    /**
     * 是否需要进行版本升级
     */
    private static void handleVersionUpgrade() {
        // When the last version compares below "1.18.0", AchieveFileStore gets to handle the
        // upgrade; an empty last version skips this.
        String ver = getLastVersion();
        if (!TextUtils.isEmpty(ver)) {
            int compare = VersionComparator.compareVersions(ver, "1.18.0");
            if (compare < 0) {
                AchieveFileStore.onVersionUpgrade(ver);
            }
        }

        // When the known version is at least "3.0.4", or on a fresh install, the current version
        // is just set and no counters are reset.
        if (!isUpgradeNeeded("3.0.4")) {
            // 直接放入最新
            setCurVersion("3.0.4");
            return;
        }

        // 直接使用版本号
        String curVersion = getCurVersion().length() == 0 ? detectApkVersion() : getCurVersion();
        // The from version becomes the old version, or "Unknown" when none was found. The current
        // version is then set to the old one, or "1.0.0", until saveVersionInfo replaces it with
        // "3.0.4".
        String fromVersion = curVersion.length() == 0 ? "Unknown" : curVersion;
        setFromVersion(fromVersion);
        Logger.debug("[userdate]", new Object[]{"当前为升级用户: " + curVersion});
        String newVersion = curVersion.length() == 0 ? "1.0.0" : curVersion;
        setCurVersion(newVersion);

        Logger.debug("[userdate]", new Object[]{"旧版本已使用天数: " + getDaysSinceFirstCreate()});

        // 重置本版本使用天数
        setVersionRealUseDays(false, 0);
        // Together with the device-clock reset above, both per-version use-day counters restart at
        // 0 for the upgraded version.
        setVersionRealUseDays(true, 0);
    }

    /**
     * 以前的版本是否需要升级
     *
     * @param version 当前版本号
     */
    private static boolean isUpgradeNeeded(String version) {
        // An upgrade is needed when the known version compares below the given one, e.g. "2.9.0"
        // against "3.0.4". With no known version at all, only a fresh install counts as not
        // needing one: its continuous-day count is still the default 1 and its first-create time
        // still 0.
        String curVersion = getCurVersion().length() == 0 ? detectApkVersion() : getCurVersion();
        if (curVersion.length() > 0) {
            int compare = VersionComparator.compareVersions(curVersion, version);
            return !(compare >= 0);
        } else {
            return !(getContinuousDays(false) == 1 && getFirstCreateTime() == 0L);
        }
    }

    /**
     * 保存当前时间
     */
    public static void saveLastOpenAppTime() {
        Prefs.putLong(lastOpenAppTimeKey, System.currentTimeMillis());
    }

    /**
     * 获取最后一次打开app的时间
     *
     * @return 0代表无时间
     */
    public static long getLastOpenAppTime() {
        return Prefs.getLong(lastOpenAppTimeKey, 0L);
    }

    /**
     * 当前激活时间
     *
     * @return 时间格式为yyyyMMddHHmmss
     */
    public static String getFormattedFirstCreateTime() {
        return formatTime(getFirstCreateTime());
    }

    // 获取连续使用天数
    public static int getContinuousDays(boolean isServerTime) {
        // Unset counters read as 1; the value is stored as a long and narrowed to int.
        if (!isServerTime) {
            return (int) Prefs.getLong(continuousDayKey, 1L);
        } else {
            return (int) Prefs.getLong(continuousDayServerKey, 1L);
        }

    }

    private static void setContinuousDays(boolean isServerTime, int count) {
        if (!isServerTime) {
            Prefs.putLong(continuousDayKey, count);
        } else {
            Prefs.putLong(continuousDayServerKey, count);
        }
    }


    // 获取实质使用天数
    public static int getRealUseDays(boolean isServerTime) {
        if (!isServerTime) {
            return (int) Prefs.getLong(realUseDayKey, 1L);
        } else {
            return (int) Prefs.getLong(realUseDayServerKey, 1L);
        }

    }

    private static void setRealUseDays(boolean isServerTime, int count) {
        if (!isServerTime) {
            Prefs.putLong(realUseDayKey, count);
        } else {
            Prefs.putLong(realUseDayServerKey, count);
        }
    }

    // 获取版本实质使用天数
    public static int getVersionRealUseDays(boolean isServerTime) {
        if (!isServerTime) {
            return (int) Prefs.getLong(versionRealUseDayKey, 1L);
        } else {
            return (int) Prefs.getLong(versionRealUseDayServerKey, 1L);
        }
    }

    private static void setVersionRealUseDays(boolean isServerTime, int count) {
        if (!isServerTime) {
            Prefs.putLong(versionRealUseDayKey, count);
        } else {
            Prefs.putLong(versionRealUseDayServerKey, count);
        }
    }

    public static long getCurLaunchTime(boolean isServerTime) {
        if (!isServerTime) {
            return Prefs.getLong(curLaunchTimeKey, 0L);
        } else {
            return Prefs.getLong(curLaunchTimeServerKey, 0L);
        }
    }

    /**
     * @param time 毫秒数
     * @return format of yyyyMMddHHmmss
     */
    public static String formatTime(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        Date date;
        // A time of 0 is treated as unset and formats the current moment instead, so
        // getFormattedFirstCreateTime before any first launch returns now.
        if (time == 0) {
            date = new Date(System.currentTimeMillis());
        } else {
            date = new Date(time);
        }
        try {
            return df.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * @param time                格式为  yyyyMMddHHmmss
     * @param onlyCountTodayStamp 是否只计算当日零点时间戳,时分秒取默认值.
     * @return timestamp in millis.
     */
    public static long parseTime(String time, boolean onlyCountTodayStamp) {
        // Hour, minute and second stay 0 when only the day is wanted or the string is not exactly
        // 14 characters, which gives local midnight of that day.
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (!onlyCountTodayStamp && time.length() == 14) {
            hour = Integer.parseInt(time.substring(8, 10));
            minute = Integer.parseInt(time.substring(10, 12));
            second = Integer.parseInt(time.substring(12, 14));
        }

        // Characters 0-3 give the year, 4-5 the month and 6-7 the day. The month is lowered by 1
        // because Calendar months count from 0. A string under 8 characters, or one with
        // non-digits there, throws.
        Calendar calendar = Calendar.getInstance();
        calendar.set(
                Integer.parseInt(time.substring(0, 4)),
                Integer.parseInt(time.substring(4, 6)) - 1,
                Integer.parseInt(time.substring(6, 8)),
                hour,
                minute,
                second);
        // Calendar.getInstance carries the current milliseconds and set(...) leaves them alone, so
        // they are zeroed to get a whole-second result.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    /**
     * True only when the install version is strictly older than the target; a missing install
     * version counts as "3.0.4".
     */
    public static boolean isVersionOlderThan(String target) {
        String version = UserTimestamp.getInstallVersion();
        if (TextUtils.isEmpty(version)) {
            version = "3.0.4";
        }
        return VersionComparator.compareVersions(version, target) < 0;
    }

    /**
     * 记录使用情况
     */
    public static void recordAppLaunch() {
        // Fixes the install version first, then shifts the device-clock launch time and updates
        // its counters. The server-time counterpart runs later, when the requested timestamp
        // arrives.
        initInstallVersion();
        long time = System.currentTimeMillis();
        long lastTime = shiftLaunchTime(false, time);

        updateUseDayCounters(false, time, lastTime);
        // Starts a request here without checking requesting; only addUpdateListener checks that
        // flag.
        requestServerTime();
    }

    private static void updateUseDayCounters(boolean isServerTime, long currentTime, long lastTime) {
        // Stays 0 when there is no earlier launch, so a first launch takes the same-day branch and
        // writes back the defaults of 1.
        long timeDiff = 0;//无效天数会直接为0
        if (lastTime > 0) {
            // 计算时间差，以判断是否为连续使用
            timeDiff = DateUtils2.daysBetweenMillis(currentTime, lastTime);
        }

        // 获取连续使用天数和实质使用天数
        int realUseDays = getRealUseDays(isServerTime);
        int versionRealUseDays = getVersionRealUseDays(isServerTime);
        int continuousDays = getContinuousDays(isServerTime);

        // 判断是否为连续使用
        if (timeDiff == 1) {
            //设置连续使用次数
            setContinuousDays(isServerTime, continuousDays + 1);
            //设置实质使用次数
            setRealUseDays(isServerTime, realUseDays + 1);
            //设置版本实质使用次数
            setVersionRealUseDays(isServerTime, versionRealUseDays + 1);
            // Next calendar day: with continuous 3 and real 10, continuous becomes 4 and real 11,
            // and the per-day launch count starts again at 1.
            setUserTimes(isServerTime, 1);
        } else if (timeDiff > 1) {
            // A gap of more than one day breaks the streak. Continuous resets to 1, while real and
            // per-version days still grow by 1.
            setContinuousDays(isServerTime, 1);
            //设置实质使用次数
            setRealUseDays(isServerTime, realUseDays + 1);
            //设置版本实质使用次数
            setVersionRealUseDays(isServerTime, versionRealUseDays + 1);
            setUserTimes(isServerTime, 1);
        } else {
            // 两次为同一天
            setContinuousDays(isServerTime, continuousDays);
            // 设置实时使用次数
            setRealUseDays(isServerTime, realUseDays);
            // 设置版本实质使用次数
            setVersionRealUseDays(isServerTime, versionRealUseDays);
            // Same day, or a negative difference when the clock went back. The counters are
            // written back unchanged and only the launch count grows. For server time,
            // setUserTimes ignores the call, so this count follows the device clock only.
            setUserTimes(isServerTime, getUserTimes() + 1);
        }
    }

    /**
     * Moves the stored current launch time into the last slot and stores the new time as current.
     * It returns the previous value, where 0 means no earlier launch on that clock.
     */
    private static long shiftLaunchTime(boolean isServerTime, long time) {
        long lastTime = getCurLaunchTime(isServerTime);
        // 将当前时间存为历史时间
        setLastLaunchTime(isServerTime, lastTime);
        // 记录当前时间，以便对比时间
        setCurLaunchTime(isServerTime, time);
        return lastTime;
    }

    private static void setCurLaunchTime(boolean isServerTime, long time) {
        if (!isServerTime) {
            Prefs.putLong(curLaunchTimeKey, time);
        } else {
            Prefs.putLong(curLaunchTimeServerKey, time);
        }
    }

    /**
     * 存历史时间
     */
    private static void setLastLaunchTime(boolean isServerTime, long time) {
        if (!isServerTime) {
            Prefs.putLong(lastLaunchTimeKey, time);
        } else {
            Prefs.putLong(lastLaunchTimeServerKey, time);
        }

    }

    /**
     * Copies a non-empty current version into the last version, then sets the current one to
     * "3.0.4". The next handleVersionUpgrade compares that last version against "1.18.0".
     */
    public static void saveVersionInfo() {
        Logger.debug("[userdate]", new Object[]{"保存版本信息!"});
        String curVersion = getCurVersion();
        if (curVersion.length() > 0) {
            setLastVersion(curVersion);
        }
        setCurVersion("3.0.4");
    }

    /**
     * 存储设置的当前版本
     *
     * @param version 当前版本
     */
    private static void setCurVersion(String version) {
        Prefs.putString(curVersionKey, version);
    }

    /**
     * 获取当前版本号
     *
     * @return 当前版本号
     */
    private static String getCurVersion() {
        return Prefs.getString(curVersionKey, "");
    }

    /**
     * 存储历史版本号
     */
    private static void setLastVersion(String version) {
        Prefs.putString(lastVersionKey, version);
    }

    /**
     * 获取历史版本号
     */
    public static String getLastVersion() {
        return Prefs.getString(lastVersionKey, "");
    }

    private static void setFromVersion(String fromVersion) {
        Prefs.putString(fromVersionKey, fromVersion);
    }

    /**
     * 获取来源版本
     *
     * @return 版本号
     */
    public static String getFromVersion() {
        return Prefs.getString(fromVersionKey, "");
    }


    /**
     * 查找应用内版本号
     */
    private static String detectApkVersion() {
        // Returns an empty string instead of null, so callers can test length().
        VersionStorage vs = new VersionStorage(PbnApplicationLike.getInstance());
        String lastVersionName = vs.getLastVersionName();
        if (lastVersionName == null) {
            return "";
        } else {
            return lastVersionName;
        }
    }

    /**
     * 设置连续次数
     */
    private static void setUserTimes(boolean isServerTime, int userTimes) {
        // Only the device-clock count is stored; server-time calls do nothing.
        if (!isServerTime) {
            Prefs.putInt(userTimesKey, userTimes);
        }
    }

    // 获取连续次数之和
    public static int getUserTimes() {
        return Prefs.getInt(userTimesKey, 0);
    }

    public static void addUpdateListener(UpdateListener listener) {
        // With a known offset, the listener is answered at once with success and the current
        // server time, and is not stored.
        if (serverTimeOffset != null) {
            Logger.error("_______________  不需要请求 " + serverTimeOffset);
            if (listener != null) {
                listener.onUpdate(true, getServerTimeMillis());
            }

            return;
        }
        // Null and duplicate listeners are not added, but a null listener can still start a
        // request below.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        // A request is already in flight; the queued listener is notified when it ends.
        if (requesting) {
            return;
        }
        requestServerTime();
    }

    private static void requestServerTime() {
        Logger.error("_______________  发起请求 ");
        // Set before subscribing and cleared in onTimeSynced on success, error or parse failure.
        requesting = true;
        // The call runs on a computation thread and the result is handled on the main thread, so
        // the static state below is updated there.
        ApiService.instance.getTimestamp()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {

                    @Override
                    public void onNext(Object obj) {
                        handleResponse((BaseResponse<TimeStampModel>) obj);
                    }

                    public void handleResponse(BaseResponse<TimeStampModel> response) {
                        try {
                            // The server value is in seconds and is scaled to milliseconds, so
                            // "1700" becomes 1,700,000. A missing data field or a non-numeric
                            // string lands in the catch and counts as a failure.
                            long timestamp = Long.parseLong(response.data.getTimestamp()) * 1000;
                            onTimeSynced(true, timestamp);
                        } catch (Exception e) {
                            onTimeSynced(false, 0);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onTimeSynced(false, 0);
                    }

                    public void onTimeSynced(boolean success, long timestamp) {
                        requesting = false;
                        Logger.error("_______________  请求结束 " + success + "," + timestamp);
                        Logger.debug("[userdate]", new Object[]{"更新服务器时间 : " + (success ? "成功!" : "失败!")});
                        // The offset is server minus device time: a server at 5,000 ms and a
                        // device at 4,200 ms give 800. On failure it goes back to null, so
                        // addUpdateListener will request again.
                        serverTimeOffset = timestamp - System.currentTimeMillis();
                        if (!success) {
                            serverTimeOffset = null;
                        }

                        // Server-time counters change only with a real timestamp, through the same
                        // shift-and-count steps as the device path.
                        if (timestamp > 0) {
                            long lastTime = shiftLaunchTime(true, timestamp);
                            updateUseDayCounters(true, timestamp, lastTime);
                        }
                        if (listeners != null) {
                            // Each waiting listener gets the outcome once, with a timestamp of 0
                            // on failure. The list is then emptied, so later listeners depend on a
                            // new request or a known offset.
                            for (UpdateListener listener : listeners) {
                                listener.onUpdate(success, timestamp);
                            }
                            listeners.clear();
                        }
                    }
                });
    }

    public interface UpdateListener {
        void onUpdate(boolean success, long timestamp);
    }

    public static void clearServerOffset() {
        serverTimeOffset = null;
    }

    public static long getServerTimeMillis() {
        // Falls back to the device clock when no offset is known.
        return (serverTimeOffset != null ? serverTimeOffset : 0) + System.currentTimeMillis();
    }

    /**
     * Null means server time is not known; 0 means the two clocks agree.
     */
    public static Long getServerTimeOffset() {
        return serverTimeOffset;
    }
}
