/*
 * Places a pressable view next to a plain view in a FrameLayout, posts work on the plain view, and
 * then sends a touch down to the pressed view. Idling the main looper must still run the posted
 * work, so a press may cancel its own queued reset but not other work on the shared main queue.
 * SquareCardView is switched on with setScaleAvailable(true) first, while the constraint layout is
 * tested as it is built.
 */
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

/** The views that shrink while pressed: a press drops only their own queued scale reset. */
@RunWith(RobolectricTestRunner.class)
public class SquarePressViewsTest {

    @Test
    public void cardPressKeepsOtherViewsPostedWork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SquareCardView card = new SquareCardView(activity);
        card.setScaleAvailable(true);
        assertPressKeepsOtherViewsPostedWork(activity, card);
    }

    @Test
    public void layoutPressKeepsOtherViewsPostedWork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertPressKeepsOtherViewsPostedWork(activity, new SquareShapeConstraintLayout(activity, null));
    }

    private static void assertPressKeepsOtherViewsPostedWork(Activity activity, View pressed) {
        FrameLayout root = new FrameLayout(activity);
        View other = new View(activity);
        root.addView(pressed);
        root.addView(other);
        activity.setContentView(root);
        // Idling after setContentView finishes the work queued by attaching the views, so the next
        // idle only concerns the press.
        shadowOf(Looper.getMainLooper()).idle();

        boolean[] ran = new boolean[1];
        // The one-element array lets the lambda set a flag that the test reads afterwards.
        other.post(() -> ran[0] = true);
        long t = SystemClock.uptimeMillis();
        // A down event at (1, 1), with the current uptime used as both the down time and the event
        // time.
        pressed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the other view's posted work was dropped", ran[0]);
    }
}
