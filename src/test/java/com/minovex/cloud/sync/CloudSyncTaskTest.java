/*
 * Stages another device's saved state on StubServer, then runs CloudSyncTask on it as a login
 * does. The state is first read back with the app's own sync request and parser. The checks cover
 * the install time, the hint count returned as coins, and the bonus link id, both in the result's
 * tags and in the database's bonus table.
 */
package com.minovex.cloud.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.minovex.cloud.user.CloudUserStore;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.GsonUtil;
import com.minovex.restful.bean.UserInfo;
import com.minovex.restful.bean.work.WorkDetail;
import com.minovex.restful.bean.work.WorkDetailResponse;
import com.minovex.restful.net.RequestFactory;
import com.minovex.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The login merge: what another device saved on the server is merged into this one, as LoginActivity runs it. */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncTaskTest {

    @Test
    public void serverInstallTimeHintsAndBonusLinksAreMergedIn() throws Exception {
        // The server is started inside the test itself, as this class has no class-level setup.
        StubServer.start();
        UserTimestamp.checkFirstLaunch(); // this device's first start, as SplashActivity records it
        ColorImageRepository.baseUrl = StubServer.baseUrl();
        // Thirty days before now, in seconds: 30 * 86400 = 2,592,000 seconds back.
        long installed = System.currentTimeMillis() / 1000 - 30 * 86400;
        OkHttpClient client = ColorImageRepository.getInstance().getHttpClient();
        // The other device's state.
        String saved = "{\"installedTimestamp\":" + installed + ",\"hint\":8,\"bonusIdList\":[\"gift-1\"],\"badge\":\"[]\"}";
        // A PUT to the sync endpoint stands for the other device's upload, and its response is
        // closed unread.
        client.newCall(new Request.Builder().url(StubServer.baseUrl() + "/paint/v1/user/sync")
                .put(RequestBody.create(MediaType.parse("application/json"), saved)).build()).execute().close();

        // Read back as PbnLoginLogic reads it after the sign-in.
        CloudUserStore.saveCloudUser(1L, GsonUtil.fromJson("{\"id\":\"u-merge\"}", UserInfo.class), null);
        String body = client.newCall(RequestFactory.userSyncGetRequest(ColorImageRepository.baseUrl)).execute().body().string();
        WorkDetail detail = GsonUtil.fromJson(body, WorkDetailResponse.class).getData();
        // The badge field is read separately with org.json as a JSONArray and attached to the
        // detail as extras before the merge.
        detail.setExtras(new JSONObject(body).getJSONObject("data").getJSONArray("badge"));

        CloudSyncResult result = new CloudSyncTask(detail).syncData();

        // The server value is in seconds and the local one in milliseconds, so the merge scales it
        // by 1000, and the 30-day-old install time replaces the one just recorded.
        assertEquals(installed * 1000, UserTimestamp.getFirstCreateTime());
        // Coins come from the server's hint count of 8.
        assertEquals(8, result.getCoins());
        assertTrue(Arrays.asList(result.getTags()).contains("gift-1"));
        assertTrue(ColorImageRepository.getInstance().getDatabase().bonusDao().findLinkIds().contains("gift-1"));
    }
}
