/*
 * Adds a shake-triggered debug menu to the coloring screen of a ColorDrawActivity. A ShakeListener
 * registered in onResume and removed in onPause calls showDebugMenu when any accelerometer axis
 * passes its threshold; showDebugMenu rebuilds an AlertDialog whose item index picks one action.
 * The actions fill the picture's regions by queuing ColorRecords on the fill view's machine, show
 * file sizes and region totals, change the tip count, throw a test crash, flip touch optimize
 * mode, or start an FPS logger driven by Choreographer frame callbacks. Some actions reach private
 * activity members by reflection and report failures with a toast.
 */
package com.minovex.debug.draw;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.minovex.R;
import com.minovex.business.color.draw.ColorDrawActivity;
import com.minovex.business.color.draw.ColorDrawDelegate;
import com.minovex.business.color.draw.ColorDrawTipsController;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.pay.TipCountManager;
import com.minovex.color.fill.FillColorImageView;
import com.minovex.color.fill.RenderConfig;
import com.minovex.color.fill.data.model.ColorRecord;
import com.minovex.color.fill.data.model.PendingTask;
import com.minovex.daily.model.ColorPlan;
import com.minovex.daily.model.PictureData;
import com.minovex.library.base.MemoryUtils;
import com.minovex.library.base.ToastUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Delegate bound to one ColorDrawActivity; every action reads or changes that activity's picture,
 * views or tip state.
 */
public class DebugManager extends ColorDrawDelegate {
    private ColorDrawActivity activity;
    private SensorManager sensorManager;
    private ShakeListener shakeListener;

    /**
     * Created on first use by attachFpsCounter and never set back to null, so at most one counter
     * is attached per manager.
     */
    FpsCounter fpsCounter;

    View fillView;

    /**
     * fillView is looked up here, so the activity's content view must already be set when this
     * runs; findViewById returns null otherwise.
     */
    public DebugManager(ColorDrawActivity activity) {
        super(activity);
        this.activity = activity;
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shakeListener = new ShakeListener();

        fillView = activity.findViewById(R.id.fillColorImageView);

    }

    /**
     * Treats any event where one axis reads beyond the threshold in either direction as a shake.
     * Accelerometer readings include gravity, about 9.8 m/s² on the axis facing down, so a device
     * lying still stays under both thresholds.
     */
    public class ShakeListener implements SensorEventListener {
        private final float threshold;

        ShakeListener() {
            if (Build.MODEL.toLowerCase().contains("pixel")) {
                threshold = 11.0f; // pixel系列手机阈值降低
            } else {
                threshold = 15.0f;
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            if (Math.abs(values[0]) > threshold
                    || Math.abs(values[1]) > threshold
                    || Math.abs(values[2]) > threshold) {
                // Fires on every qualifying event, so one shake can call this many times; while
                // the menu is showing, the isShowing check in showDebugMenu drops the extra calls.
                showDebugMenu();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        ;
    }

    ;

    @Override
    public void onResume() {
        // Listening only between onResume and onPause means shakes cannot open the menu while the
        // screen is not in the foreground.
        sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        sensorManager.unregisterListener(shakeListener);
    }


    private Dialog dialog;


    /**
     * Returns without showing when a menu is already visible, when back has been pressed, or when
     * the picture has been saved; otherwise the dialog is rebuilt on every call before it is
     * shown.
     */
    public void showDebugMenu() {

        if (dialog != null && dialog.isShowing()) {
            return;
        }

        if (activity.isBackPressed()) {
            return;
        }

        if (activity.isSaved()) {
            return;
        }

        buildMenu(false);

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Posts one frame callback that reposts itself each frame, and ends it on ON_DESTROY by
     * setting its stopped flag; the observer then removes itself because it has nothing left to
     * do.
     */
    private void attachFpsCounter() {
        if (fpsCounter == null) {
            fpsCounter = new FpsCounter();

            Choreographer.getInstance().postFrameCallback(fpsCounter);

            activity.getLifecycle().addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner eventSource, Lifecycle.Event event) {
                    if (event.equals(Lifecycle.Event.ON_DESTROY)) {
                        fpsCounter.stopped = true;
                        activity.getLifecycle().removeObserver(this);
                    }
                }
            });
        }

    }

    private void reserved() {

    }


    /**
     * With reserved false, creates a dialog whose item index maps in order onto the options array;
     * with true, clears the dialog so showDebugMenu shows nothing. A new option needs a label and
     * an if branch at the same index.
     */
    private void buildMenu(boolean reserved) {
        if (!reserved) {

            String[] options = new String[]{
                    "FILL ALL", "FILL ALL - 1", "IMAGE INFO", "+100 TIPS", "CLEAR TIPS", "MAKE CRASH", "Optimize Mode", "Show FPS"
            };
            dialog = new AlertDialog.Builder(activity).setTitle("DEBUG: 摇一摇或长按")
                    .setItems(options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (which == 0) {
                                fillAll();
                            } else if (which == 1) {
                                fillAllButLast();
                            } else if (which == 2) {
                                showImageInfo();
                            } else if (which == 3) {
                                addTips();
                            } else if (which == 4) {
                                clearTips();
                            } else if (which == 5) {
                                throwTestCrash();
                            } else if (which == 6) {
                                toggleTouchOptimize();
                            } else if (which == 7) {
                                toggleFpsCounter();
                            }

                        }
                    }).create();

        } else {
            dialog = null;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request code 17 is handled; grantResults[0] is the result for the first permission
        // in the request.
        if (requestCode == 17) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted();
            } else {
                ToastUtils.showShortToast("Permission Denied!");
            }

        }
    }

    private void onPermissionGranted() {


    }

    /**
     * Returns the picture being colored, or null; each caller below checks for null before using
     * it.
     */
    private PictureData currentImage() {
        return activity.getImageBean();
    }

    /**
     * Shows the picture id, the sizes of its source and region files, and the number of region ids
     * across all plans. File.length() returns 0 for a file that does not exist, so a zero size can
     * mean the file is not cached.
     */
    private void showImageInfo() {
        PictureData b = currentImage();

        if (b == null) {
            ToastUtils.showShortToast("get ImageBean err");
            return;
        }


        String id = b.getId();
        // The cast requires the picture object to be a PictureInfo; its gradient flag, passed
        // through RenderConfig.shouldUseCustom, decides which source file ColorFileCache returns.
        File file = ColorFileCache.sourceImageFile(id, RenderConfig.shouldUseCustom(((com.minovex.daily.model.PictureInfo) b).isGradient()));
        File ridFile = ColorFileCache.regionFile(id);
        long foreSize = file.length();
        long backSize = ridFile.length();
        int total = 0;

        StringBuilder sb = new StringBuilder();
        sb.append("ID=" + id).append("\n");
        sb.append("Foreground Size=" + MemoryUtils.formatBytes(foreSize)).append("\n");
        sb.append("Region Size=" + MemoryUtils.formatBytes(backSize)).append("\n");

        // Example: plans with 3, 5 and 2 areas give TOTAL COUNT=10.
        for (ColorPlan plan : b.getPlan()) total += plan.areas.size();
        sb.append("TOTAL COUNT=" + total).append("\n");

        new AlertDialog.Builder(activity).setMessage(sb).show();
    }

    /**
     * Only attaches the counter; once one exists, further calls change nothing.
     */
    private void toggleFpsCounter() {
        attachFpsCounter();
    }

    /**
     * The mode is read before it is flipped, so the toast reports the new state: off becomes on
     * and shows Turn On.
     */
    private void toggleTouchOptimize() {
        boolean optimized = activity.binding.fillColorImage.isTouchOptimizeModeOn();
        activity.binding.fillColorImage.setTouchOptimizeModeOn(!optimized);
        if (!optimized) {
            ToastUtils.showShortToast("Turn On");
        } else {
            ToastUtils.showShortToast("Turn Off");

        }
    }

    /**
     * Nothing here catches the exception, so it leaves the dialog's click handler on the UI
     * thread.
     */
    private void throwTestCrash() {
        throw new DebugException();

    }

    /**
     * The fixed message DebugCrash and a type of its own mark these crashes.
     */
    public static class DebugException extends RuntimeException {
        DebugException() {
            super("DebugCrash");
        }
    }


    /**
     * Reads the private mTipsController from the activity by reflection, clears the stored tip
     * count, then has the controller refresh. getDeclaredField only sees fields declared on the
     * activity's runtime class itself, so if that is a subclass the lookup throws and the catch
     * shows err.
     */
    private void clearTips() {
        try {

            Field f = activity.getClass().getDeclaredField("mTipsController");
            f.setAccessible(true);
            ColorDrawTipsController tipsController = (ColorDrawTipsController) f.get(activity);
            TipCountManager.clearTips();
            tipsController.refreshTips();

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast("err");
        }
    }

    /**
     * Same reflective lookup as clearTips; the stored count grows by 100 and the controller is
     * then told of the same 100, so both calls must use one value.
     */
    private void addTips() {
        try {

            Field f = activity.getClass().getDeclaredField("mTipsController");
            f.setAccessible(true);
            ColorDrawTipsController tipsController = (ColorDrawTipsController) f.get(activity);
            TipCountManager.addTips(100);
            tipsController.onTipsAdded(100);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast("err");
        }
    }

    /**
     * Fills like fillAll but leaves the final area of the last plan unfilled. Touch on both views
     * is switched off before queuing and switched back on by the callback task; unlike fillAll, no
     * save is scheduled.
     */
    private void fillAllButLast() {
        FillColorImageView v = activity.binding.fillColorImage;
        activity.binding.fillColorImage.setEnableTouch(false);
        activity.binding.previewView.setEnableTouch(false);

        PictureData b = currentImage();
        if (b == null) {
            ToastUtils.showShortToast("get ImageBean err");
            return;
        }


        ColorPlan[] plans = b.getPlan();
        if (plans == null) {
            ToastUtils.showShortToast("get plan err");
            return;
        }

        int len = plans.length;

        for (int i = 0; i < len; i++) {
            ColorPlan plan = plans[i];
            int color = Color.parseColor(plan.color);
            int count = plan.areas.size();
            int count2 = 0;
            // Example: if the last plan has 4 areas, count2 is 0, 1 and 2 for the first three,
            // which are filled, and at the fourth it equals 3, which is count - 1, so the loop
            // breaks. count2 rises before the getArea check, so a skipped area still counts toward
            // that position. A last plan with no areas gives count - 1 = -1, which never matches.
            for (int rid : plan.areas) {
                // leave the very last area of the last plan unfilled
                if (i == len - 1 && count2 == count - 1) {
                    break;
                }
                count2++;
                // Region ids the view has no area for are skipped rather than queued.
                if (v.getArea(rid) == null) {
                    continue;
                }
                ColorRecord record = new ColorRecord(rid, color);
                v.getMachine().enqueue(record);
                activity.binding.fillColorImage.onFillDone(i, rid, null);

            }

        }

        // The task re-enables touch on both views; any exception is logged and reported with a
        // toast posted through runOnUiThread, so the toast is shown on the UI thread whichever
        // thread runs the task.
        PendingTask task = new PendingTask();
        task.task = new Runnable() {

            @Override
            public void run() {
                try {
                    activity.binding.fillColorImage.setEnableTouch(true);
                    activity.binding.previewView.setEnableTouch(true);
                } catch (Exception e) {
                    e.printStackTrace();

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast("call scheduleSave err");
                        }
                    });

                }

            }
        };

        v.addCallbackTask(task);
    }

    /**
     * Queues a fill for every region of every plan, then adds a callback task that calls the
     * activity's private scheduleSave(int) with 3 by reflection and then enables touch on both
     * views.
     */
    private void fillAll() {
        FillColorImageView v = activity.binding.fillColorImage;

        PictureData b = currentImage();
        if (b == null) {
            ToastUtils.showShortToast("get ImageBean err");
            return;
        }


        ColorPlan[] plans = b.getPlan();
        if (plans == null) {
            ToastUtils.showShortToast("get plan err");
            return;
        }

        int len = plans.length;

        for (int i = 0; i < len; i++) {
            ColorPlan plan = plans[i];
            // Color.parseColor throws IllegalArgumentException for a color string it cannot read,
            // and nothing in this method catches it.
            int color = Color.parseColor(plan.color);
            int count = plan.areas.size();
            for (int rid : plan.areas) {
                if (v.getArea(rid) == null) {
                    continue;
                }
                ColorRecord record = new ColorRecord(rid, color);
                v.getMachine().enqueue(record);
                // Each queued record is matched by an onFillDone call carrying the plan index i
                // and the region id.
                activity.binding.fillColorImage.onFillDone(i, rid, null);

            }

        }


        PendingTask task = new PendingTask();
        task.task = new Runnable() {

            @Override
            public void run() {
                try {
                    // getDeclaredMethod searches only the runtime class and needs the exact
                    // signature scheduleSave(int); if it throws, the two setEnableTouch calls
                    // after it in the same try do not run.
                    Method m = activity.getClass().getDeclaredMethod("scheduleSave", int.class);
                    m.setAccessible(true);
                    m.invoke(activity, 3);
                    activity.binding.fillColorImage.setEnableTouch(true);
                    activity.binding.previewView.setEnableTouch(true);
                } catch (Exception e) {
                    e.printStackTrace();

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast("call scheduleSave err");
                        }
                    });

                }

            }
        };


        v.addCallbackTask(task);


    }

    /**
     * Logs an average frame rate once every 30 frames, at a log level chosen from the rate.
     */
    private static class FpsCounter implements Choreographer.FrameCallback {

        private boolean stopped = false;
        final int SAMPLE_SIZE = 30;


        long lastNanos = 0;
        int frameCount = 0;

        @Override
        public void doFrame(long frameTimeNanos) {

            // Reposting comes before the measuring code, so the next frame is requested even when
            // this one returns early; after stopped is set, the current frame is the last one
            // handled.
            if (!stopped) {
                Choreographer.getInstance().postFrameCallback(this);
            }

            // frameCount is compared before it increments, so samples fall on frames 0, 30, 60 and
            // so on.
            if (frameCount++ % SAMPLE_SIZE == 0) {

                long nanos = SystemClock.elapsedRealtimeNanos();

                // The first sample only records a start time, since there is no earlier sample to
                // measure from.
                if (lastNanos == 0) {
                    lastNanos = nanos;
                    return;
                }

                long sec60 = 1_000_000_000;

                // Average nanoseconds per frame across the 30-frame window. Example: 500,000,000
                // ns between samples gives 16,666,666 ns per frame, and 1,000,000,000 / 16,666,666
                // gives 60 fps, which goes to Log.d.
                long l = (nanos - lastNanos) / SAMPLE_SIZE;

                int fps = (int) (sec60 / l);

                // Levels: above 45 is debug, 31 to 45 info, 16 to 30 warn, 15 or less error.
                if (fps > 45) {
                    Log.d("FPS", String.valueOf(fps));
                } else if (fps > 30) {
                    Log.i("FPS", String.valueOf(fps));
                } else if (fps > 15) {
                    Log.w("FPS", String.valueOf(fps));
                } else {
                    Log.e("FPS", String.valueOf(fps));
                }


                // The next window starts where this one ended.
                lastNanos = nanos;
            }
        }
    }

}
