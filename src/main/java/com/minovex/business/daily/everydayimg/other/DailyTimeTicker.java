/*
 * Drives per-second clock updates and day-change detection for a fragment's screen. A
 * CountDownTimer fires once a second for up to one day and passes the current hour, minute and
 * second to the listener. A receiver registered on the fragment's activity handles date-change
 * broadcasts: it compares year and day-of-year against the stored date and runs the callback when
 * they differ. start registers the receiver and restarts the timer, while pause and stop cancel
 * the timer and unregister; all three return at once when the fragment has no activity.
 */
package com.minovex.business.daily.everydayimg.other;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;

import androidx.fragment.app.Fragment;

import java.util.Calendar;

public class DailyTimeTicker {

    private final TimeTickListener listener;

    public interface TimeTickListener {
        void onTick(int hour, int minute, int second);
    }

    private final Fragment fragment;

    private final Runnable callback;

    /**
     * Year and day-of-year captured by refreshDate, which the constructor calls, so
     * checkDateChanged has a baseline from the start.
     */
    private int[] lastDate;

    /**
     * Only ACTION_DATE_CHANGED leads to work; ACTION_TIME_TICK is registered in start but falls to
     * the default branch.
     */
    private BroadcastReceiver dateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case Intent.ACTION_DATE_CHANGED:
                    checkDateChanged();
                    break;
                    default:break;
            }
        }
    };

    /**
     * Keeps start from registering twice and stop or pause from unregistering a receiver that is
     * not registered.
     */
    private boolean registered;

    private CountDownTimer timer;

    /**
     * Shared by dispatchTime, which resets it to the current time before each read.
     */
    private Calendar calendar = Calendar.getInstance();

    public DailyTimeTicker(Fragment fragment, Runnable callback, TimeTickListener listener) {
        this.fragment = fragment;
        this.callback = callback;
        this.listener = listener;
        refreshDate();

        // ticks every second for one day
        timer = new CountDownTimer(86400000L, 1000) {
            @Override
            public void onTick(long l) {
                dispatchTime();
            }

            // When the day-long countdown ends nothing happens; ticks resume only when start is
            // called again.
            @Override
            public void onFinish() {

            }
        };
    }

    public void refreshDate() {
        lastDate = currentDate();
    }

    public void start() {
        Activity activity = fragment.getActivity();
        if (activity == null) return;
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            filter.addAction(Intent.ACTION_TIME_TICK);
            try {
                activity.registerReceiver(dateReceiver, filter);
                registered = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cancelling first means a repeated start restarts the one-day countdown from now.
        timer.cancel();
        timer.start();
    }

    public void stop() {
        Activity activity = fragment.getActivity();
        if (activity == null) return;
        if (registered) {
            try {
                activity.unregisterReceiver(dateReceiver);
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        timer.cancel();
    }

    /**
     * Unlike stop, registered is cleared here even when unregisterReceiver throws.
     */
    public void pause() {
        Activity activity = fragment.getActivity();
        if (activity == null) return;
        timer.cancel();
        if (registered) {
            try {
                activity.unregisterReceiver(dateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            registered = false;
        }
    }

    /**
     * For example, stored day-of-year 59 and current 60 in the same year differ, so the date is
     * refreshed before the callback runs and a later check on that day does nothing.
     */
    public void checkDateChanged() {
        if (lastDate == null) return;
        int[] currentDate = currentDate();
        if (currentDate[0] != lastDate[0] || currentDate[1] != lastDate[1]) {
            refreshDate();
            callback.run();
        }
    }

    public void dispatchTime() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        listener.onTick(hour, minute, second);
    }

    /**
     * Returns {year, dayOfYear} from a new Calendar in the default time zone.
     */
    private static int[] currentDate() {
        Calendar calendar = Calendar.getInstance();
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.DAY_OF_YEAR)};
    }

}
