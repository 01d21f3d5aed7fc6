/*
 * Robolectric tests that start-up runs through PbnApplicationLike. The runner's application must
 * be a PbnApplication that the like hands out as its instance, and its activity stack must see
 * activities created after start-up.
 */
package com.minovex;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PbnApplicationLikeTest {

    @Test
    public void applicationStartsThroughTheApplicationLike() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PbnApplication);
        assertSame(app, PbnApplicationLike.getInstance());
    }

    @Test
    public void activityTrackerIsRegisteredAtStartUp() {
        // Only create() is driven, so the activity must reach the top of the stack through its
        // creation alone, before any start or resume.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The tracker was registered by onCreate, so it saw the activity being created.
        assertSame(activity, PbnApplicationLike.getActivityStack().getTopActivity());
    }
}
