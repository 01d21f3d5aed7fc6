package com.minovex.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The crash handler that the application installs at start-up: an uncaught exception closes every
 * screen; a SecurityException stops there, any other goes on to the handler that was in place.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    private final List<Throwable> forwarded = new ArrayList<>();
    private Thread.UncaughtExceptionHandler installed;

    @Before
    public void recordTheSystemHandler() {
        installed = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installed instanceof CrashHandler);
        // Installed again over a recording handler, as start-up installs it over the system's.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> forwarded.add(e));
        CrashHandler.install();
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(installed);
    }

    private void crash(Throwable e) {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
    }

    @Test
    public void securityExceptionClosesTheScreensAndStops() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        crash(new SecurityException("denied"));
        assertTrue(screen.isFinishing());
        assertEquals(0, forwarded.size());
    }

    @Test
    public void otherCrashesGoOnToThePreviousHandler() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        IllegalStateException e = new IllegalStateException("boom");
        crash(e);
        assertTrue(screen.isFinishing());
        assertEquals(1, forwarded.size());
        assertEquals(e, forwarded.get(0));
    }
}
