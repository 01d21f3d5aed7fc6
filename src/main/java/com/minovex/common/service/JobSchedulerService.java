/*
 * Schedules a background job aimed at the next 16:58 local time, and when that job runs it asks
 * NotificationHelper to schedule notifications. scheduleJob builds a persisted job that needs any
 * network and charging, takes its timing from computeDelayMillis, and submits it. It then also
 * schedules notifications right away. onStartJob later repeats that notification call through
 * doJob.
 */
package com.minovex.common.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.common.log.Logger;
import com.minovex.notification.NotificationHelper;

import java.util.Calendar;

@TargetApi(21)
public class JobSchedulerService extends JobService {

    public static final int JOB_ID = 17;

    private static final String TAG = "JobSchedulerService";

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void scheduleJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo.Builder jobBuilder = new JobInfo.Builder(1, new ComponentName(
                context.getPackageName(), JobSchedulerService.class.getName()))
                .setPersisted(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        jobBuilder.setRequiresCharging(true);
        long delayMillis = computeDelayMillis();
        if (delayMillis < 0) return;
        // Before Android N the delay is used as the repeat interval; from N on it only delays a
        // one-shot run.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            jobBuilder.setPeriodic(delayMillis);
        } else {
            jobBuilder.setMinimumLatency(delayMillis);
        }
        // Scheduling and notification setup are wrapped separately, so a failure in one still lets
        // the other run.
        try {
            jobScheduler.schedule(jobBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            NotificationHelper.scheduleNotifications(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the milliseconds until the next 16:58:00 on the device clock, which is today's if it
     * is still ahead and tomorrow's otherwise. For example, at 10:00:00 this is 6h58m, or
     * 25,080,000 ms. At 17:30 the alarm moves a day ahead, giving 23h28m, or 84,480,000 ms.
     */
    private static long computeDelayMillis() {
        Calendar alarm = Calendar.getInstance();
        alarm.set(Calendar.HOUR_OF_DAY, 16);
        alarm.set(Calendar.MINUTE, 58);
        alarm.set(Calendar.SECOND, 0);
        Calendar now = Calendar.getInstance();
        if (now.after(alarm)) {
            Logger.debug(TAG, new Object[]{"now is after alarm, date+=1"});
            alarm.add(Calendar.DATE, 1);
        }

        return alarm.getTimeInMillis() - now.getTimeInMillis();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        doJob();
        // Returning true reports the work to JobScheduler as still in progress.
        return true;
    }

    private void doJob() {
        Logger.debug(TAG, "do job service");
        NotificationHelper.scheduleNotifications(getApplication());
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to reschedule the job when it is stopped early.
        return false;
    }

}
