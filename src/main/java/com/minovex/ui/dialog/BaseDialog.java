/*
 * Wraps Dialog.show and dismiss with shared behaviour for the app's dialogs. show brackets
 * super.show with SystemUiUtils fullscreen calls, optionally plays a pop-in scale animation, bumps
 * DialogTaskPool.pendingCount and, in full-screen mode, stretches the window to match its parent.
 * dismiss lowers that count and, when the context is a FragmentActivity, asks DialogTaskPool to
 * show its next dialog. Subclasses that override show or dismiss therefore have to call super to
 * keep the queue moving.
 */
package com.minovex.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.minovex.common.util.SystemUiUtils;

/**
 * Base for dialogs that skips showing on a finishing activity and toggles fullscreen around show.
 * It keeps DialogTaskPool.pendingCount in step: +1 per show and -1 per dismiss, unless
 * skipTaskCount is set.
 */
public class BaseDialog extends Dialog {

    /**
     * When false, both window-style hooks skip their SystemUiUtils calls, leaving the system bars
     * as the theme sets them.
     */
    private boolean windowEffectsEnabled = true;

    private boolean skipTaskCount = false;

    private boolean fullScreen;

    /**
     * Protected so subclasses can turn the pop-in animation off; setFullScreen(true) also clears
     * it.
     */
    protected boolean playScaleAnimation = true;

    public BaseDialog(Context context, int themeResId, boolean skipTaskCount) {
        super(context, themeResId);
        this.skipTaskCount = skipTaskCount;
    }

    /**
     * Must be called before show, because show reads fullScreen only after opening the window.
     * Turning full screen back off does not restore playScaleAnimation. Returns this for chaining.
     */
    public BaseDialog setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (this.fullScreen) {
            playScaleAnimation = false;
        }
        return this;
    }

    public BaseDialog(Context context, int themeResId) {
        this(context, themeResId, false);
    }

    public void setWindowEffectsEnabled(boolean windowEffectsEnabled) {
        this.windowEffectsEnabled = windowEffectsEnabled;
    }

    @Override
    public void show() {
        Context context = getContext();
        // A themed wrapper holds the activity as its base context, so it is unwrapped before the
        // Activity check. Any other kind of context is shown without the finishing check.
        if (context instanceof ContextThemeWrapper) {
            context = ((ContextThemeWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        Window window = getWindow();
        // The order matters: fullscreen is set with isShow false before the window is attached,
        // then with true after super.show and after the decor's system UI is hidden.
        applyWindowStyle(false, window);
        super.show();
        applyDecorStyle();
        applyWindowStyle(true, window);
        if (playScaleAnimation) {
            animateScale(window);
        }
        if (!skipTaskCount) {
            DialogTaskPool.pendingCount++;
        }
        if (fullScreen) {
            Window w = getWindow();
            if (w == null) {
                return;
            }
            WindowManager.LayoutParams params = w.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            w.setAttributes(params);
        }
    }

    @Override
    public void dismiss() {
        if (!skipTaskCount) {
            // The decrement happens before showNext and before super.dismiss, so the pool already
            // counts this dialog as finished when it picks the next task.
            DialogTaskPool.pendingCount--;
        }
        Context context = getContext();
        if (context != null) {
            if (context instanceof ContextThemeWrapper) {
                context = ((ContextThemeWrapper) context).getBaseContext();
            }
            if (context instanceof FragmentActivity) {
                DialogTaskPool.getInstance().showNext(context, ((FragmentActivity) context).getSupportFragmentManager());
            }
        }

        super.dismiss();
    }

    public void animateScale(Window window) {
        if (window == null) {
            return;
        }
        View v = window.getDecorView();
        if (v == null) {
            return;
        }
        // the scaleX and scaleY chains run side by side, each step taking the set's duration
        AnimatorSet set = new AnimatorSet();
        // Both axes go from 0.6 to 1.1 to 0.95 to 1 in three steps of 167 ms each, about 501 ms in
        // all.
        set.playSequentially(ObjectAnimator.ofFloat(v, "scaleX", 0.6f, 1.1f),
                ObjectAnimator.ofFloat(v, "scaleX", 1.1f, 0.95f),
                ObjectAnimator.ofFloat(v, "scaleX", 0.95f, 1f));
        set.playSequentially(ObjectAnimator.ofFloat(v, "scaleY", 0.6f, 1.1f),
                ObjectAnimator.ofFloat(v, "scaleY", 1.1f, 0.95f),
                ObjectAnimator.ofFloat(v, "scaleY", 0.95f, 1f));
        set.setDuration(167);
        set.start();
    }

    protected void applyDecorStyle() {
        if (windowEffectsEnabled) {
            SystemUiUtils.hideSystemUi(getWindow().getDecorView());
        }
    }

    public void applyWindowStyle(boolean isShow, Window window) {
        if (window == null) {
            return;
        }
        if (windowEffectsEnabled) {
            SystemUiUtils.setFullscreen(isShow, window);
        }
    }
}
