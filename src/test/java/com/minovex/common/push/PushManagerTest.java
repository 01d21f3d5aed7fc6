package com.minovex.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.minovex.PbnApplicationLike;
import com.minovex.business.splash.SplashActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The push channel that the application registers at start-up: a clicked notification opens the
 * splash screen with the message's data, marked as coming from push.
 */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    @Test
    public void clickedPushOpensTheSplashWithItsData() {
        Application app = PbnApplicationLike.getInstance();
        UMessage message = new UMessage();
        message.extra.put("action", "daily");
        message.extra.put("linkid", "p7");

        PushAgent.getInstance(app).getNotificationClickHandler().dispatchMessage(app, message);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("daily", intent.getStringExtra("action"));
        assertEquals("p7", intent.getStringExtra("linkid"));
        assertEquals("push", intent.getStringExtra("params_channel_name"));
    }
}
