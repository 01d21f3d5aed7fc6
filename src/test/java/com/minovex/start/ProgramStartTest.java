package com.minovex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.minovex.business.main.MainActivity;
import com.minovex.business.main.MainPageTabItems;
import com.minovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the program as Android would, with the local server in place of the app's own (the
 * README's start command runs this test): the splash leads to the main screen on the library tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStartTest {

    @BeforeClass
    public static void startServer() {
        // Also points the code's settings (pbn.api.base and the rest) at it.
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void splashLeadsToTheLibraryTab() throws Exception {
        ProgramStart start = new ProgramStart(new File(System.getProperty("pbn.screens", "target/screens"))).run();

        assertTrue(start.reached.toString(), start.reached.contains("SplashActivity"));
        assertTrue(start.reached.toString(), start.current instanceof MainActivity);
        MainActivity main = (MainActivity) start.current;
        assertEquals(MainPageTabItems.MainPageType.PageType_Library,
                MainPageTabItems.getPageType(main.getCurrentTab()));
    }
}
