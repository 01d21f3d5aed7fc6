/*
 * Wires crash reporting through the Bugly CrashReport SDK and keeps an in-memory, timestamped
 * event log that is attached to crash reports. init stores the context used by the device-type and
 * keep-activity helpers and installs a callback that, on a crash, joins the logged events with the
 * error message and memory, device and version details into at most 50000 characters of UTF-8
 * extra data. The other methods post caught errors or messages as exceptions, append events, and
 * pull logcat output through a spawned process.
 */
package com.minovex.nobug;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.minovex.library.base.MemoryUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * bugly 打印数据类
 */
public class BuglyLogger {

    /**
     * Appended last to every crash extra; it stays empty until setVersionInfo is called.
     */
    private static String appVersionInfo = "";
    /**
     * Created on the first addEvent and never cleared in this class, so it holds every event since
     * then; Vector keeps appends synchronized while a crash snapshot is taken.
     */
    private static Vector<String> events;
    /**
     * Set by init; getDeviceType and getKeepActivityStatus report Unknown while it is null.
     */
    private static Context context;


    public static void init(Context inContext, String buglyId, final CrashCallback callback) {
        context = inContext;
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(context);
        userStrategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String stackTrace) {
                // Crash type 2 calls onTestCrash and type 0 calls onCrash; other types, or a null
                // callback, notify nothing.
                if (crashType == 2) {
                    if (callback != null) {
                        callback.onTestCrash();
                    }
                } else if (crashType == 0) {
                    if (callback != null) {
                        callback.onCrash();
                    }
                }
                return null;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage,
                                                           String stackTrace) {
                // With no events ever logged, extra data is built only for crash type 2, whose
                // payload also carries the error logcat.
                if (events == null && crashType != 2) {
                    return null;
                }
                final StringBuffer sb = new StringBuffer();
                if (events != null) {
                    // Copying first means events added on another thread during the crash cannot
                    // change the size between size() and toArray.
                    Vector<String> clone = (Vector<String>) events.clone();
                    final int len = clone.size();
                    if (len > 0) {
                        final String[] array = new String[len];
                        clone.toArray(array);
                        for (int i = 0; i < len; i++) {
                            sb.append(array[i]);
                            sb.append("\r\n");
                        }
                    }
                }
                // Only crash type 2 spawns a logcat process here, adding the error-level lines of
                // this process.
                if (crashType == 2) {
                    sb.append(BuglyLogger.currentTime() + ": logcat: " + getErrorLogcat() + "\r\n");
                }
                sb.append(BuglyLogger.currentTime() + ": " + errorMessage + "\r\n");
                sb.append(MemoryUtils.getMemoryInfoText() + "\r\n");
                sb.append(getDeviceType() + "\r\n");
                sb.append(getKeepActivityStatus() + "\r\n");
                sb.append("versionInfo: " + appVersionInfo);
                try {
                    byte[] bytes = null;
                    final int enc_len = sb.length();
                    if (enc_len > 0) {
                        String out;
                        // Past 50000 characters only the tail is kept, so the oldest events go
                        // first: for a length of 60000 the substring runs from 9999 to 59999,
                        // giving 50000 characters.
                        if (enc_len > 50000) {// 达到限制长度50k
                            out = sb.substring(enc_len - 1 - 50000, enc_len - 1);
                        } else {
                            out = sb.toString();
                        }
                        bytes = out.getBytes("UTF-8");
                    }
                    return bytes;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        CrashReport.initCrashReport(context, buglyId, false, userStrategy);

        try {
            // The device's ANDROID_ID becomes the report user id; any failure is ignored so init
            // still completes.
            String uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            CrashReport.setUserId(uuid);
        } catch (Exception ex) {
        }
    }

    public static void setVersionInfo(String versionInfo) {
        appVersionInfo = versionInfo;
    }

    public static void postMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Null or empty messages are dropped; others are wrapped in a new Throwable so they are
        // reported as a caught exception.
        final Throwable exception = new Throwable(message);
        CrashReport.postCatchedException(exception);
    }

    public static void reportThrowable(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }

    public static void reportError(@NonNull Throwable throwable, boolean reportBuglyOnly, boolean throwExceptionInGuard) {
        System.out.println("[bugly]reportError: " + throwable.getMessage());
        if (reportBuglyOnly) {
            return;
        }
        reportThrowable(throwable);
    }

    @Deprecated
    public static void reportMessage(String errorText) {
        postMessage(errorText);
    }

    public static void reportError(String errorText, boolean reportBuglyOnly, boolean throwExceptionInGuard) {
        System.out.println("[bugly]reportError: " + errorText);
        // With reportBuglyOnly true nothing is posted: the text is thrown as a RuntimeException
        // when throwExceptionInGuard is true, otherwise dropped; with it false the text is posted
        // as a message.
        if (reportBuglyOnly) {
            if (throwExceptionInGuard) {
                throw new RuntimeException(errorText);
            }
            return;
        }
        postMessage(errorText);
    }

    public static void addEvent(String event) {
        System.out.println("[bugly]addEvent: " + event);
        // The list is created lazily, and each entry is prefixed with an HH:mm:ss.SSS timestamp.
        if (events == null) {
            events = new Vector<String>();
        }
        events.add(currentTime() + ": " + event);
    }

    public static void addEventTruncated(String event, int length) {
        // Null or empty events are skipped; longer ones are cut to length characters, so a
        // 120-character event with length 100 keeps its first 100.
        final int len = event == null ? 0 : event.length();
        if (len == 0) {
            return;
        }
        final String str = len > length ? event.substring(0, length) : event;
        addEvent(str);
    }

    public static void addDefaultEvent() {
        addEvent(MemoryUtils.getMemoryInfoText());
    }

    private static String currentTime() {
        final Date date = new Date();
        // A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared;
        // times carry no date.
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
        return sdf.format(date);
    }


    public static void triggerTestCrash() {
        addEvent("testCrash begin.....");
        // test crash flow
        int[] crashTestArr = new int[10];
        // Writing index 10 of a 10-element array throws ArrayIndexOutOfBoundsException, so this
        // method never returns normally; the begin event is logged first so it is already in the
        // event list when the crash is handled.
        crashTestArr[10] = 0;
    }

    public static String getDeviceType() {
        if (context == null) return "DeviceType : Unknown (null ctx)";
        if (isTablet(context)) return "DeviceType : Tablet";
        return "DeviceType : Normal";
    }


    /**
     * 执行shell命令
     *
     * @param cmd cmd
     * @return String
     */
    public static String runCommand(String cmd) {
        String s = "";
        String line;
        Process process = null;
        try {
            // Arguments are split on single spaces and run directly without a shell, so quoting
            // and pipes are not interpreted.
            String[] cmdA = cmd.split(" ");
            if (cmdA != null && cmdA.length != 0) {
                List<String> argList = new ArrayList<>();
                for (int i = 0; i < cmdA.length; i++) {
                    argList.add(cmdA[i]);
                }
                try {
                    // 执行命令
                    process = Runtime.getRuntime().
                            exec(argList.toArray(new String[argList.size()]));

                    // 获取返回结果
                    BufferedReader in = new BufferedReader(new
                            InputStreamReader(process.getInputStream()));

                    // Only standard output is read, each line rejoined with a newline; on any
                    // exception the text read so far is returned, or an empty string if nothing
                    // was read.
                    while ((line = in.readLine()) != null) {
                        s = s + line + "\n";
                    }
                    in.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                return s;
            }
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return s;
    }

    public static interface CrashCallback {

        void onCrash();

        void onTestCrash();
    }


    public static String getErrorLogcat() {
        // logcat -d dumps the current buffer and exits instead of streaming; *:E keeps error level
        // and above, and --pid limits output to this app's process.
        return runCommand("logcat -d *:E" + " --pid=" + android.os.Process.myPid());
    }

    public static String getVerboseLogcat() {
        return runCommand("logcat -d *:V" + " --pid=" + android.os.Process.myPid());
    }

    public static void dumpLogs() {
        final String info = getVerboseLogcat();
        addEvent(info);
        // The verbose log is stored as one event before the forced crash, so when the callback
        // installed in init handles that crash it travels in the extra data, subject to the
        // 50000-character cap.
        BuglyLogger.triggerTestCrash();
    }

    public static boolean isTablet(Context context) {
        // The masked screen-size value is compared against SCREENLAYOUT_SIZE_LARGE, so large and
        // xlarge screens both count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getKeepActivityStatus() {
        if (context == null) return "KeepActivity : Unknown (null ctx)";
        // Reads the ALWAYS_FINISH_ACTIVITIES setting with a default of 0; only the value 1 reports
        // activities as not kept.
        int delay = Settings.Global.getInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        if (delay == 1) {
            return "KeepActivity : not";
        } else {
            return "KeepActivity : yes";
        }
    }

}
