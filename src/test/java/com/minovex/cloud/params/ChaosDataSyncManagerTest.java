/*
 * Round-trips the sign-in day through ChaosDataSyncManager and StubServer: 3 is uploaded, the
 * local value is set to 0, and a fetch must bring 3 back. The test learns that fetched data was
 * applied by listening on EventBus for an enabled FlagHolder. On each poll it idles the main
 * looper so work posted there runs.
 */
package com.minovex.cloud.params;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.minovex.cloud.user.CloudUserStore;
import com.minovex.common.model.FlagHolder;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.Prefs;
import com.minovex.restful.bean.UserInfo;
import com.minovex.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Request;

/** Sign-in, daily-task and colour-box state uploaded for the user and fetched back after a login. */
@RunWith(RobolectricTestRunner.class)
public class ChaosDataSyncManagerTest {
    /**
     * Set by onFlag and read by the polling loop. It is volatile so that a write made on whichever
     * thread posts the event is seen by that loop.
     */
    private volatile boolean applied;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * EventBus delivers FlagHolder events here only while this test object is registered, and
     * flags that are not enabled are ignored.
     */
    @Subscribe
    public void onFlag(FlagHolder flag) {
        if (flag.enabled) applied = true;
    }

    @Test
    public void uploadedParamsComeBackOnFetch() throws Exception {
        CloudUserStore.saveCloudUser(1L, GsonUtil.fromJson("{\"id\":\"u-chaos\"}", UserInfo.class), null);
        Prefs.putInt(SignInParams.KEY_SIGN_IN_RESULT_DAY, 3);
        ChaosDataSyncManager.getInstance().uploadChaosData();
        // Polls the server's raw chaos body, up to 200 passes of 50 ms, until it holds the
        // uploaded day.
        for (int i = 0; i < 200 && !serverChaos().contains("\"day\":3"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle delivers anything the upload posted to the main thread after the server
        // was seen updated.
        shadowOf(Looper.getMainLooper()).idle();

        // Zeroing the local day means a final value of 3 can only have come from the fetch.
        Prefs.putInt(SignInParams.KEY_SIGN_IN_RESULT_DAY, 0);
        EventBus.getDefault().register(this);
        // The fetch is refused while the upload's answer has not yet reached the main thread.
        for (int i = 0; i < 200 && !applied; i++) {
            ChaosDataSyncManager.getInstance().fetchChaosData();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        EventBus.getDefault().unregister(this);
        assertEquals(3, Prefs.getInt(SignInParams.KEY_SIGN_IN_RESULT_DAY, 0));
    }

    private static String serverChaos() throws Exception {
        Request request = new Request.Builder().url(StubServer.baseUrl() + "/paint/v1/user/chaos").build();
        try (okhttp3.Response response = ColorImageRepository.getInstance().getHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
