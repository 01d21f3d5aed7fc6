/*
 * Tracks early-usage milestones and reports them as conversion events to an ad-tracking activate
 * endpoint. saveClickId stores a click id from the referrer map in Prefs. Each count method bumps
 * a Prefs counter while the user is within one or three days of first creation; when the counter
 * equals its target, it calls reportEvent with a fixed event type. reportEvent does nothing until
 * a click id is saved, then gets an OAID or IMEI through OaidHelper and sends an asynchronous GET.
 * recordRetentionDay1 separately tracks one analytics event for a return on the day after first
 * creation.
 */
package com.minovex.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.minovex.PbnApplicationLike;
import com.minovex.common.analyze.Analytics;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.DeviceUtils;
import com.minovex.library.base.Prefs;

import java.io.IOException;
import java.util.Calendar;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AdActivateReporter {

    /**
     * Prefs key for the saved click id; reportEvent reads it and skips reporting while it is
     * missing or empty.
     */
    private static final String callbackKey = "key_byte_dance_callback";



    /**
     * Per-milestone counter keys. Each counter only grows and is checked for equality with its
     * target, so its event is sent once, on the exact hit, and never after the count passes it.
     */
    private static final String libShowKey = "key_record_lib_show";
    private static final String libLoadCountKey = "key_record_lib_load_count";
    private static final String scrHomeShowKey = "key_record_scr_home_show";
    private static final String myWorkCountFinishKey = "key_record_scr_my_work_count_finish";
    private static final String splashShowFirstDayKey = "key_record_splash_show_first_day";
    private static final String myWorkCountFinishFirstDayKey = "key_record_scr_my_work_count_finish_first_day";
    private static final String libLoadCountFirstDayKey = "key_record_lib_load_count_first_day";
    /**
     * Set once the day-1 retention event is tracked, so it is tracked at most once.
     */
    private static final String secondStayKey = "key_second_stay";

    public static void collectDeviceIds(Context context) {
        // The callback runs only if OaidHelper gets a non-empty id; otherwise nothing is printed.
        OaidHelper.requestOaid(PbnApplicationLike.getInstance(),(isOaid, deviceId) -> {
            logDeviceIds(context, isOaid, deviceId);
        });
    }

    /**
     * Only prints the supplied id next to the Android ID and IMEI; nothing is stored or sent.
     */
    private static void logDeviceIds(Context context, boolean isOaid, String deviceId) {
        System.out.println("______________________ 是否是OAID " + isOaid + ",取值：" + deviceId
                + ",Android ID：" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + ", IMEI ：" + DeviceUtils.getImei(context));
    }

    //保存抖音点击id，用于激活上报
    public static void saveClickId(Map<String, String> referrerMap){
        try{
            // A null map throws here and the catch swallows it. A missing or empty id leaves any
            // earlier saved id in place.
            String clickId = referrerMap.get("clickid");
            if (!TextUtils.isEmpty(clickId)) {
                Prefs.putString(callbackKey, clickId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //抖音1日留存
    public static void recordRetentionDay1(){
        long firstCreateTime = UserTimestamp.getFirstCreateTime();
        // Returns on the first-creation day itself, so the event cannot fire on day 0.
        if (DateUtils.isToday(firstCreateTime)){
            return;
        }
        // The deadline is midnight at the start of the first-creation day plus two days, so the
        // event fires only during the next calendar day. Example: created 10:00 on the 5th, the
        // window runs from 00:00 on the 6th up to 00:00 on the 7th. The lenient Calendar rolls day
        // 31 plus 2 into the next month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(firstCreateTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 2);

        if (System.currentTimeMillis() < calendar.getTimeInMillis() && !Prefs.getBoolean(secondStayKey,false) ){
            Prefs.putBoolean(secondStayKey,true);
            Analytics.trackEventAll("grt_1r_retension_day1_1d");
        }
    }


    //用户首次启动app（以安装日为day1），在日常的app使用过程中，累计3天内展示图库  4次
    public static void countLibShow(){
        int maxDay = 3;
        // Counts on days 0, 1 and 2 since first creation; from day 3 on the counter stops.
        if (UserTimestamp.getDaysSinceFirstCreate() >= maxDay ){
            return;
        }
        int count = Prefs.getInt(libShowKey, 0);
        count++;
        Prefs.putInt(libShowKey,count);
        int target = 4;
        // Uses equality rather than >=, so event 4 is requested once, on the fourth show.
        if (count == target){
            reportEvent(4);
        }
    }

    //用户首次启动app（以安装日为day1），在日常的app使用过程中，累计3天内图库加载  80次
    public static void countLibLoad(){
        // Same pattern: 80 loads within days 0 to 2 request event type 5.
        int maxDay = 3;
        if (UserTimestamp.getDaysSinceFirstCreate() >= maxDay ){
            return;
        }
        int count = Prefs.getInt(libLoadCountKey, 0);
        count++;
        Prefs.putInt(libLoadCountKey,count);
        int target = 80;
        if (count == target){
            reportEvent(5);
        }
    }

    //用户首次启动app（以安装日为day1），在日常的app使用过程中，累计3天内看到首页  10次
    public static void countHomeShow(){
        // Same pattern: 10 home shows within days 0 to 2 request event type 20.
        int maxDay = 3;
        if (UserTimestamp.getDaysSinceFirstCreate() >= maxDay ){
            return;
        }
        int count = Prefs.getInt(scrHomeShowKey, 0);
        count++;
        Prefs.putInt(scrHomeShowKey,count);
        int target = 10;
        if (count == target){
            reportEvent(20);
        }
    }

    //用户首次启动app（以安装日为day1），在日常的app使用过程中，累计3天内完成作品  11次
    public static void countMyWorkFinish(){
        // Same pattern: 11 finished works within days 0 to 2 request event type 21.
        int maxDay = 3;
        if (UserTimestamp.getDaysSinceFirstCreate() >= maxDay ){
            return;
        }
        int count = Prefs.getInt(myWorkCountFinishKey, 0);
        count++;
        Prefs.putInt(myWorkCountFinishKey,count);
        int target = 11;
        if (count == target){
            reportEvent(21);
        }
    }

    //用户首次启动app（以安装日为day1），在日常的app使用过程中，累计1天内出现开屏页  2次
    public static void countSplashFirstDay(){
        // maxDay 1 means only day 0, the first-creation day, counts toward the target.
        int maxDay = 1;
        if (UserTimestamp.getDaysSinceFirstCreate() >= maxDay ){
            return;
        }
        int count = Prefs.getInt(splashShowFirstDayKey, 0);
        count++;
        Prefs.putInt(splashShowFirstDayKey,count);
        int target = 2;
        if (count == target){
            reportEvent(22);
        }
    }

    //用户首次启动app（以安装日为day1），在日常的app使用过程中，累计1天内完成作品  4次
    public static void countMyWorkFinishFirstDay(){
        // First-day counter kept apart from the three-day one, so one finish can raise both
        // counters.
        int maxDay = 1;
        if (UserTimestamp.getDaysSinceFirstCreate() >= maxDay ){
            return;
        }
        int count = Prefs.getInt(myWorkCountFinishFirstDayKey, 0);
        count++;
        Prefs.putInt(myWorkCountFinishFirstDayKey,count);
        int target = 4;
        if (count == target){
            reportEvent(23);
        }
    }

    //用户首次启动app（以安装日为day1），在日常的app使用过程中，累计1天内图库加载  28次
    public static void countLibLoadFirstDay(){
        int maxDay = 1;
        if (UserTimestamp.getDaysSinceFirstCreate() >= maxDay ){
            return;
        }
        int count = Prefs.getInt(libLoadCountFirstDayKey, 0);
        count++;
        Prefs.putInt(libLoadCountFirstDayKey,count);
        // This milestone also tracks its own analytics event, which does not depend on a saved
        // click id.
        int target = 28;
        if (count == target){
            reportEvent(25);
            Analytics.trackEventAll("grt_1r_libPicsload_28times_1d");
        }
    }

    private static void reportEvent(int eventType){
        // The click id is read before the device-id lookup and captured in the lambda, so the
        // request carries the id saved at call time.
        String clickId = Prefs.getString(callbackKey, null);
        if (TextUtils.isEmpty(clickId)){
            return;
        }
        OaidHelper.requestOaid(PbnApplicationLike.getInstance(), (isOaid, deviceId) -> {
            sendActivateCallback(clickId, eventType, isOaid, deviceId);
        });
    }

    //携带点击id与设备id（OAID或IMEI）上报转化事件
    private static void sendActivateCallback(String callback, int eventType, boolean isOaid, String deviceId) {
        HttpUrl httpUrl = HttpUrl.parse("https://ad.oceanengine.com/track/activate/");
        HttpUrl.Builder uriBuilder = httpUrl.newBuilder();
        uriBuilder.addQueryParameter("callback", callback);
        // The device id goes in exactly one parameter: oaid when OaidHelper supplied an OAID, imei
        // otherwise. os is fixed at 0 and event_type is the caller's number.
        if (isOaid) {
            uriBuilder.addQueryParameter("oaid", deviceId);
        } else {
            uriBuilder.addQueryParameter("imei", deviceId);
        }
        uriBuilder.addQueryParameter("os", "0");
        uriBuilder.addQueryParameter("event_type", String.valueOf(eventType));
        Request request = new Request.Builder()
                .url(uriBuilder.build())
                .get()
                .build();
        OkHttpClient httpClient = ColorImageRepository.getInstance().getHttpClient();
        Call call = httpClient.newCall(request);
        // Failures are ignored with no retry, and the counter has already passed its target, so
        // this class never resends a report that failed.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response frees its connection in the shared client; the body is not
                // read.
                response.close();
            }
        });
    }
}
