/*
 * Checks that a view link whose link type is myWork, opened after a full program start, is claimed
 * by SplashActivity and ends on MainActivity showing the my-work tab. The test first resolves the
 * intent against the manifest. It then walks the chain of started activities itself: each recorded
 * intent is built into its activity, the main looper is run forward, and the next recorded intent
 * is taken, until none is left.
 */
package com.minovex.business.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.minovex.business.main.AbVariants;
import com.minovex.business.main.MainActivity;
import com.minovex.start.ProgramStart;
import com.minovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A deep link opened after the first start: splash, the deep-link hop, then the main screen on the linked tab. */
@RunWith(RobolectricTestRunner.class)
public class SplashDeepLinkTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void myWorkLinkOpensTheMainScreenOnMyWorks() throws Exception {
        // Runs the program's first start, so the link is opened on an app that has already started
        // once.
        new ProgramStart(new File("target/screens/deeplink")).run();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("cdlxpbn://paint.bynumber?linktype=myWork"));
        // resolveActivity picks the handler from the manifest's intent filters, and the link must
        // land on SplashActivity.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(SplashActivity.class.getName(), target.activityInfo.name);
        // Sets an explicit component so the loop below can load the activity class by name from
        // the intent.
        intent.setClassName(app, target.activityInfo.name);

        List<String> reached = new ArrayList<>();
        Activity current = null;
        while (intent != null) {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            current = Robolectric.buildActivity(type, intent).setup().get();
            reached.add(type.getSimpleName());
            // Advancing the paused main looper by three seconds lets posted and delayed work in
            // the new screen run, including any call that starts the next screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Takes and removes the next recorded start. Null ends the loop, which leaves current
            // on the last screen built.
            intent = shadowOf(app).getNextStartedActivity();
        }

        assertEquals("[SplashActivity, DeeplinkJumpActivity, MainActivity]", reached.toString());
        assertTrue(current instanceof MainActivity);
        assertEquals(AbVariants.myWorkTab, ((MainActivity) current).getCurrentTab());
    }
}
