/*
 * Exercises CloudUploadManager's hint queue against StubServer, with ColorImageRepository's static
 * base URL pointing uploads there. Pending tasks live in the repository database's
 * syncUpTaskCacheDao, so the tests read that table to see what is still queued. serverHint reads
 * the stored count back over HTTP. Both tests share the manager singleton, the database and the
 * base URL, so the failure test restores the URL and empties the queue when it ends.
 */
package com.minovex.cloud.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.GsonUtil;
import com.minovex.restful.bean.UserInfo;
import com.minovex.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.Request;

/** The cloud upload queue: a signed-in user's paid hints reach the server and the task is done. */
@RunWith(RobolectricTestRunner.class)
public class CloudUploadManagerTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void appendedHintIsUploadedAndItsTaskRemoved() throws Exception {
        // baseUrl is static and read by later requests, so this points every upload in the test at
        // the stub server.
        ColorImageRepository.baseUrl = StubServer.baseUrl();
        // Without a signed-in user nothing is queued.
        CloudUploadManager.getInstance().appendHint(3);
        assertTrue(ColorImageRepository.getInstance().getDatabase().syncUpTaskCacheDao().findAllOrdered().isEmpty());
        assertEquals(0, serverHint());

        CloudUserStore.saveCloudUser(1L, GsonUtil.fromJson("{\"id\":\"u-cloud\",\"name\":\"Ann\"}", UserInfo.class), null);
        CloudUploadManager.getInstance().appendHint(7);
        // Polls up to 200 times at 50 ms, about ten seconds. The expected count is 7, not 10: the
        // 3 appended with no user was dropped, not held for later.
        for (int i = 0; i < 200 && serverHint() != 7; i++) Thread.sleep(50);
        assertEquals(7, serverHint());
        // Waits up to five seconds for the upload loop to go idle, so the empty-table check runs
        // after the loop is done with the task.
        for (int i = 0; i < 100 && CloudUploadManager.getInstance().isRunning(); i++) Thread.sleep(50);
        assertTrue(ColorImageRepository.getInstance().getDatabase().syncUpTaskCacheDao().findAllOrdered().isEmpty());
    }

    @Test
    public void hintTheServerFailsToTakeStaysQueued() throws Exception {
        ColorImageRepository.baseUrl = StubServer.baseUrl() + "/down"; // the server answers 404
        CloudUserStore.saveCloudUser(1L, GsonUtil.fromJson("{\"id\":\"u-down\",\"name\":\"Bo\"}", UserInfo.class), null);
        CloudUploadManager.getInstance().appendHint(4);
        // Each pass idles the main looper, where the toast is shown, for at most 100 passes of 50
        // ms.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) { // till "sync failed" shows
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The hint the server refused remains as exactly one queued task.
        assertEquals(1, ColorImageRepository.getInstance().getDatabase().syncUpTaskCacheDao().findAllOrdered().size());
        // Restores the base URL and empties the queue, since both persist into the other test of
        // this class.
        ColorImageRepository.baseUrl = StubServer.baseUrl();
        ColorImageRepository.getInstance().getDatabase().syncUpTaskCacheDao().deleteAll();
    }

    /** The hint count the server keeps for this client. */
    private static int serverHint() throws Exception {
        // Uses the repository's HTTP client and expects a JSON body with a data object holding an
        // integer hint. try-with-resources closes the response.
        Request request = new Request.Builder().url(StubServer.baseUrl() + "/paint/v1/user/sync").build();
        try (okhttp3.Response response = ColorImageRepository.getInstance().getHttpClient().newCall(request).execute()) {
            JsonObject data = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
            return data.get("hint").getAsInt();
        }
    }
}
