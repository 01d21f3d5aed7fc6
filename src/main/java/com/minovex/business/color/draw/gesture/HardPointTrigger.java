/*
 * Decides when to run two callbacks after a stretch with no fill activity: a delayed check task is
 * posted on a handler, and the first successful check runs firstTrigger. If two-step mode was off
 * at construction, the next successful check runs secondTrigger. User gestures, hint actions, page
 * dialogs and pause/resume either defer that check or cancel and repost it. All callers share the
 * counters and flags on one thread. After onDestroy every method returns at once.
 */
package com.minovex.business.color.draw.gesture;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.minovex.business.color.draw.ColorDrawTipsController;

@UiThread
public class HardPointTrigger {
    private static final String TAG = "HardPoint";
    /**
     * Full countdown used by postCheck, hint end, dialog dismiss and resume; each of these
     * restarts it from the beginning rather than continuing the time left.
     */
    private static final long POST_CHECK_DELAY_MS = 15000;
    /**
     * Short retry used only after a check was held back by an ongoing user gesture.
     */
    private static final long ACT_END_DELAY_MS = 2100;
    private final Runnable firstTrigger;
    private final Runnable secondTrigger;
    private boolean triggered = false;
    /**
     * If true at construction, firstTrigger is the only callback that ever runs; if false, it
     * turns true when secondTrigger runs, which ends all further work.
     */
    private boolean twoStepEnabled = ColorDrawTipsController.isTipsUsed();
    private boolean paused = false;
    private boolean destroyed = false;
    /**
     * The no-argument Handler binds to the constructing thread's looper, so the object must be
     * built on the UI thread.
     */
    private final Handler handler = new Handler();
    /**
     * Stays set while its callback is removed (pause, dialog, hint start), so resume or dialog
     * dismiss knows to repost; it is cleared only by a fill action, destroy, or a trigger run.
     */
    private Runnable checkTask;
    private int userActCount;
    private boolean triggerRunning;
    /**
     * Must be exactly zero for scheduleCheck to post; show and dismiss calls have to pair up.
     */
    private int dialogShowCount;
    /**
     * Set when a check fired during a gesture, so the next gesture end retries; it is cleared only
     * when a check passes all its gates.
     */
    private boolean waitingForUserAct;
    private boolean waitingForDialog;

    @UiThread
    public HardPointTrigger(@NonNull Runnable firstTrigger, @NonNull Runnable secondTrigger) {
        this.firstTrigger = firstTrigger;
        this.secondTrigger = secondTrigger;

        userActCount = 0;
        dialogShowCount = 0;
    }

    @UiThread
    public void onFillColorAction() {
        if (destroyed) {
            return;
        }
        log("recordFillColorAction");

        if (triggered && twoStepEnabled) {
            log("skip");
            return;
        }

        // A fill action drops the pending check entirely, so pause, dialog or resume won't revive
        // it; only a new postCheck starts another countdown.
        if (checkTask != null) {
            handler.removeCallbacks(checkTask);
            checkTask = null;
        }
    }

    @UiThread
    public void postCheck() {
        if (destroyed) {
            return;
        }
        log("postCheckHardPoint");

        if (triggered && twoStepEnabled) {
            log("skip");
            return;
        }

        scheduleCheck(POST_CHECK_DELAY_MS);
    }

    @UiThread
    public void onUserActBegin() {
        if (destroyed) {
            return;
        }
        log("recordUserActBegin");

        // Gesture and hint tracking stop after the first trigger, even when a second one is still
        // possible.
        if (triggered) {
            log("skip");
            return;
        }

        userActCount++;
        log("isUserActing=" + userActCount);
    }

    @UiThread
    public void onUserActEnd() {
        if (destroyed) {
            return;
        }
        log("recordUserActEnd");

        if (triggered) {
            log("skip");
            return;
        }

        if (userActCount > 0) {
            userActCount--;
        }
        log("isUserActing=" + userActCount);

        // Ending a gesture starts a countdown only if a check already fired and deferred.
        // Otherwise it changes nothing but the count.
        if (waitingForUserAct) {
            scheduleCheck(ACT_END_DELAY_MS);
        }
    }

    @UiThread
    public void onUserHintActStart() {
        if (destroyed) {
            return;
        }
        log("recordUserHintActStart");

        if (triggered) {
            log("skip");
            return;
        }

        if (checkTask != null) {
            handler.removeCallbacks(checkTask);
        }
    }

    @UiThread
    public void onUserHintActEnd() {
        if (destroyed) {
            return;
        }
        log("recordUserHintActEnd");

        if (triggered) {
            log("skip");
            return;
        }

        scheduleCheck(POST_CHECK_DELAY_MS);
    }

    @UiThread
    public void onTriggerBegin() {
        if (destroyed) {
            return;
        }
        log("recordTriggerBegin");
        triggerRunning = true;
    }

    @UiThread
    public void onTriggerEnd() {
        if (destroyed) {
            return;
        }
        log("recordTriggerEnd");
        triggerRunning = false;
    }

    @UiThread
    public boolean isTriggerRunning() {
        log("isTriggerRunning " + triggerRunning);
        return triggerRunning;
    }

    @UiThread
    public void onPageDialogShow() {
        if (destroyed) {
            return;
        }
        log("onPageDialogShow");

        if (triggered && twoStepEnabled) {
            log("skip");
            return;
        }

        dialogShowCount++;

        if (checkTask != null) {
            log("pause remove check task");
            handler.removeCallbacks(checkTask);
        }
    }

    @UiThread
    public void onPageDialogDismiss() {
        if (destroyed) {
            return;
        }
        log("onPageDialogDismiss");

        if (triggered && twoStepEnabled) {
            log("skip");
            return;
        }

        dialogShowCount--;

        // Example: two dialogs shown gives a count of 2. The first dismiss leaves 1 and does
        // nothing. The second reaches 0 and, if a check was pending, posts a fresh 15000 ms
        // countdown.
        if (dialogShowCount == 0 && checkTask != null) {
            log("resume post check task");
            scheduleCheck(POST_CHECK_DELAY_MS);
        }
    }

    @UiThread
    public void onResume() {
        if (destroyed) {
            return;
        }
        log("onResume");

        if (triggered && twoStepEnabled) {
            log("skip");
            return;
        }

        paused = false;

        if (checkTask != null) {
            log("resume post check task");
            scheduleCheck(POST_CHECK_DELAY_MS);
        }
    }

    @UiThread
    public void onPause() {
        if (destroyed) {
            return;
        }
        log("onPause");

        if (triggered && twoStepEnabled) {
            log("skip");
            return;
        }

        paused = true;

        if (checkTask != null) {
            log("pause remove check task");
            handler.removeCallbacks(checkTask);
        }
    }

    @UiThread
    public void onDestroy() {
        if (destroyed) {
            return;
        }
        log("onDestroy");

        // removeCallbacksAndMessages(null) clears every runnable posted on this handler, including
        // a check that is already queued.
        destroyed = true;
        checkTask = null;
        handler.removeCallbacksAndMessages(null);
    }

    @UiThread
    private void triggerHardPoint() {
        if (destroyed) {
            return;
        }
        log("onTriggerHardPoint");

        if (triggered && twoStepEnabled) {
            log("skip");
            return;
        }

        checkTask = null;

        // Trace with twoStepEnabled false: the first check sets triggered and runs firstTrigger.
        // The next check sees triggered without twoStepEnabled, so it sets twoStepEnabled and runs
        // secondTrigger. From then on the guard above skips every later call.
        if (triggered) {
            log("run trigger2");
            twoStepEnabled = true;
            secondTrigger.run();
        } else {
            log("run trigger1");
            triggered = true;
            firstTrigger.run();
        }
    }

    private void scheduleCheck(long delayMs) {
        // The old callback is always removed first. The paused or dialog returns then leave
        // checkTask pointing at that removed task, which is what lets onResume and
        // onPageDialogDismiss repost later.
        if (checkTask != null) {
            handler.removeCallbacks(checkTask);
            log("remove check task");
        }

        if (paused) {
            return;
        }

        if (dialogShowCount != 0) {
            return;
        }

        checkTask = new HardPointCheckTask();
        handler.postDelayed(checkTask, delayMs);
        log("post check task");
    }

    private static void log(String s) {
    }

    private class HardPointCheckTask implements Runnable {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            log("HardPointCheckTask-->run");

            if (twoStepEnabled && triggered) {
                log("skip by isTriggered");
                return;
            }

            // A deferred check is not reposted here; the retry depends on onUserActEnd seeing
            // waitingForUserAct.
            if (userActCount > 0) {
                log("delayed by isUserActing " + userActCount);
                waitingForUserAct = true;
                return;
            }

            if (dialogShowCount > 0) {
                log("delayed by isDialogShowing " + dialogShowCount);
                waitingForDialog = true;
                return;
            }

            waitingForDialog = false;
            waitingForUserAct = false;

            triggerHardPoint();
        }
    }
}
