/*
 * Signs a user in through CloudUserStore, opens the dialog for the "lucky-1" link on a plain
 * Activity and clicks its action. It then waits for the draw, which the StubServer started once
 * for the class answers.
 */
package com.minovex.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.minovex.R;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.library.base.GsonUtil;
import com.minovex.restful.bean.UserInfo;
import com.minovex.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A lottery link's dialog (MainActivity opens it): a signed-in user's draw shows the theme won. */
@RunWith(RobolectricTestRunner.class)
public class LotteryDialogTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void signedInDrawShowsTheThemeWon() throws Exception {
        // A user parsed from JSON holding only an id is stored, so the dialog finds someone signed
        // in.
        CloudUserStore.saveCloudUser(1L, GsonUtil.fromJson("{\"id\":\"u-lucky\"}", UserInfo.class), null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LotteryDialog dialog = new LotteryDialog(host, "lucky-1");
        dialog.show();
        dialog.findViewById(R.id.action).performClick();
        View theme = dialog.findViewById(R.id.theme_img_container);
        // Up to 100 rounds of 50 ms, about five seconds, idling the main looper until the theme
        // container turns visible.
        for (int i = 0; i < 100 && theme.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, theme.getVisibility());
    }
}
