/*
 * Shows a draggable memory panel inside each resumed activity and starts the Galgo screen log.
 * start registers lifecycle callbacks that add the panel on resume when enabled and remove it on
 * pause, so one panel is attached at a time; a background MemoryPoller posts fresh DebugInfo text
 * to a main-thread handler every few seconds, which writes it into the panel only while it is
 * attached. overlayX and overlayY remember the dragged position across activities, and commands
 * are routed to MemoryCommands.
 */
package com.obritor.debug;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.minovex.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class DebugOverlay {
    private final Application application;
    private final float density;

    private View overlayView;
    private TextView messageView;
    private boolean overlayEnabled;
    private MemoryPoller poller;
    private int overlayX = 0;
    private int overlayY = 0;
    /**
     * Built once by startGalgo and reused on later starts.
     */
    Screenlog.GalgoOptions options = null;

    DebugOverlay(Application application) {
        this.application = application;
        density = application.getResources().getDisplayMetrics().density;
    }

    /**
     * With a null activity, enabling only starts the poller; the panel appears at the next resumed
     * activity.
     */
    void setOverlayEnabled(@Nullable final Activity currentActivity, final boolean enabled) {
        overlayEnabled = enabled;
        if (enabled) {
            startPoller();
            if (currentActivity != null) {
                showOverlay(currentActivity);
            }
        }
        else {
            stopPoller();
            if (currentActivity != null) {
                hideOverlay(currentActivity);
            }
        }
    }

    void start(final int sdkVersion) {
        // overlayEnabled starts false, so this starts the poller only if setOverlayEnabled(true)
        // was called before start.
        if (overlayEnabled) {
            startPoller();
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (overlayEnabled) {
                    showOverlay(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Removed on every pause regardless of overlayEnabled, so a panel never stays on a
                // paused activity's window.
                hideOverlay(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        startGalgo(application, sdkVersion);
    }

    private void startPoller() {
        // A single poller is kept; enabling twice does not start a second thread.
        if (poller != null) {
            return;
        }
        // Bound to the main looper so setText runs on the UI thread while the poller thread
        // produces the text.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String message = (String) msg.obj;
                // The panel may have been removed between the post and its delivery, in which case
                // the update is dropped.
                if (messageView != null && messageView.isAttachedToWindow()) {
                    messageView.setText(message);
                }
            }
        };

        poller = new MemoryPoller(handler);
        poller.start();
    }

    protected void stopPoller() {
        if (poller==null) {
            return;
        }
        // The flag is cleared before the interrupt so the loop, woken from its sleep, sees false
        // and ends.
        poller.setRunning(false);
        poller.interrupt();
        poller = null;
    }

    private void invokeDebugMore(Activity activity) {
        try {
            // getDeclaredMethod finds only a no-argument onDebugMore declared on the activity's
            // own class, not one inherited from a superclass; setAccessible lets a private one be
            // called.
            Method onDebugMore = activity.getClass().getDeclaredMethod("onDebugMore");
            onDebugMore.setAccessible(true);
            onDebugMore.invoke(activity);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void showOverlay(final Activity activity) {
        // Keeps one panel; it must be hidden before it can be shown on another activity.
        if (overlayView != null) {
            return;
        }
        // Status bar height comes from the platform dimen and offsets raw touch coordinates; it
        // stays 0 if the resource is absent.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }

        final WindowManager windowManager = activity.getWindowManager();
        overlayView = LayoutInflater.from(activity).inflate(R.layout.layout_debug, null);
        overlayView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeDebugMore(activity);
            }
        });
        messageView = overlayView.findViewById(R.id.tv_msg);
        // Filled at once so the panel is not blank until the poller's next message.
        messageView.setText(DebugInfo.getMemoryInfo());

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // A fixed width in dp, e.g. 260 px at density 2.
        params.width   = (int) (130 * density);
        params.height  = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x       = overlayX;
        params.y       = overlayY;
        params.gravity = Gravity.TOP | Gravity.START;
        params.packageName = application.getPackageName();
        // Not focusable and not touch-modal, so the activity underneath keeps key input and
        // touches outside the panel.
        params.flags   = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format  = PixelFormat.RGBA_8888;
        // Added through the activity's own window manager with the default window type, so the
        // panel belongs to that activity's window.
        windowManager.addView(overlayView, params);

        final int capturedStatusBarHeight = statusBarHeight;
        overlayView.setOnTouchListener(new View.OnTouchListener() {
            private float startX;
            private float startY;
            private float rawX;
            private float rawY;
            private float touchOffsetX;
            private float touchOffsetY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (overlayView == null) {
                    return false;
                }
                rawX = event.getRawX();
                // Raw y is measured from the screen top, so the status bar height is subtracted to
                // match the coordinates used by params.y.
                rawY = event.getRawY() - capturedStatusBarHeight;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The finger's offset inside the panel, kept so the panel does not jump
                        // under the finger when dragging starts.
                        touchOffsetX = event.getX();
                        touchOffsetY = event.getY();
                        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlayView.getLayoutParams();
                        startX = params.x;
                        startY = params.y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        params = (WindowManager.LayoutParams) overlayView.getLayoutParams();
                        // E.g. raw (300, 560) with status bar 60 and offset (20, 30) places the
                        // panel at (280, 470).
                        params.x = (int) (rawX - touchOffsetX);
                        params.y = (int) (rawY - touchOffsetY);
                        // Saved so the next showOverlay, possibly on another activity, reopens at
                        // the dragged position.
                        overlayX = params.x;
                        overlayY = params.y;
                        windowManager.updateViewLayout(overlayView, params);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void hideOverlay(Activity activity) {
        if (overlayView == null) return;
        // Must use the same activity's window manager that added the view; both fields are cleared
        // so showOverlay and the poller handler see no panel.
        activity.getWindowManager().removeView(overlayView);
        overlayView = null;
        messageView = null;
    }

    void handleCommand(Object command) {
        // Command types other than the two checked below are ignored.
        if (command == null) return;

        if (command instanceof Commands.MemoryCommand) {
            MemoryCommands.handleMemoryCommand((Commands.MemoryCommand) command);
        }
        else if (command instanceof Commands.GcCommand) {
            MemoryCommands.runGc();
        }
    }

    private void startGalgo(Application _app, int sdkVersion) {
        // Without permission this opens the system overlay settings screen for this package
        // instead of starting the log; NEW_TASK is set because it starts from the application, not
        // an activity.
        if (!Screenlog.Galgo.hasOverlayPermission(_app, sdkVersion)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + _app.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        } else {
            if(options == null) {
                options = new Screenlog.GalgoOptions.Builder()
                        .maxLines(15)
                        .backgroundColor(Color.parseColor("#D9d6d6d6"))
                        .textColor(Color.BLACK)
                        .textSize(15)
                        .build();
            }
            // promptSettings is false because permission was checked just above.
            Screenlog.Galgo.start(application.getApplicationContext(), options, sdkVersion,false);
        }
    }

    public void log(String message) {
        Screenlog.Galgo.log(message);
    }

    public void stopLogging() {
        Screenlog.Galgo.unbind();
    }
}
