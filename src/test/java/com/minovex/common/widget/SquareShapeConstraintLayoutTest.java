package com.minovex.common.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SquareShapeConstraintLayoutTest {

    @Test
    public void pressKeepsOtherViewsPostedWork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        SquareShapeConstraintLayout layout = new SquareShapeConstraintLayout(activity, null);
        View other = new View(activity);
        root.addView(layout);
        root.addView(other);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        boolean[] ran = new boolean[1];
        other.post(() -> ran[0] = true);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the other view's posted work was dropped", ran[0]);
    }
}
