package com.minovex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.minovex.R;
import com.minovex.business.main.PermissionDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's part of starting the program under Robolectric: the application from the manifest
 * is already created by the runner; this starts the activity of the MAIN/LAUNCHER intent, runs
 * the main looper, starts each activity that the program asks for as the system would, answers
 * permission prompts as a user who allows them, and taps the consent dialog's confirm button as a
 * first-time user would, until the program waits for the user. Each screen reached is printed and
 * drawn into a PNG in the given folder.
 */
public final class ProgramStart {

    public final List<String> reached = new ArrayList<>();
    public Activity current;
    private final File screens;
    private int shot;
    private ShadowActivity.PermissionsRequest answered;

    public ProgramStart(File screens) {
        this.screens = screens;
        screens.mkdirs();
    }

    public ProgramStart run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device's storage: 4 GB free on the internal and the external volume.
        ShadowStatFs.registerStats(app.getFilesDir(), 2_000_000, 1_000_000, 1_000_000);
        ShadowStatFs.registerStats(app.getExternalFilesDir(""), 2_000_000, 1_000_000, 1_000_000);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Dialog lastDialog = null;
        int quiet = 0;
        while (intent != null || quiet < 3) {
            if (intent != null) {
                start(intent);
                intent = null;
                quiet = 0;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                lastDialog = dialog;
                see(dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
                if (dialog instanceof PermissionDialog) {
                    dialog.findViewById(R.id.tv_action).performClick();
                }
                quiet = 0;
            }
            grantRequestedPermissions();
            intent = shadowOf(app).getNextStartedActivity();
            quiet++;
        }
        return this;
    }

    private void start(Intent intent) throws Exception {
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (intent.getComponent() == null && target == null) {
            System.out.println("left to another app: " + intent);
            return;
        }
        Class<?> type = Class.forName(intent.getComponent() != null
                ? intent.getComponent().getClassName() : target.activityInfo.name);
        @SuppressWarnings("unchecked")
        ActivityController<Activity> controller =
                Robolectric.buildActivity((Class<Activity>) type, intent).setup();
        current = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        see(type.getSimpleName(), current.getWindow().getDecorView());
    }

    /** A finger's tap at the middle of the view, sent to its window, which hands it to the view on top there. */
    public static void tap(View view) {
        int[] p = new int[2];
        view.getLocationInWindow(p);
        float x = p[0] + view.getWidth() / 2f, y = p[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void grantRequestedPermissions() {
        if (current == null) {
            return;
        }
        ShadowActivity activity = shadowOf(current);
        ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void see(String name, View view) throws Exception {
        reached.add(name);
        System.out.println("reached: " + name);
        if (view.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        View screen = current == null ? null : current.getWindow().getDecorView();
        if (screen != null && screen != view) {
            // A dialog is drawn over the screen that shows it, as the device would show both.
            screen.draw(canvas);
        }
        view.draw(canvas);
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }
}
