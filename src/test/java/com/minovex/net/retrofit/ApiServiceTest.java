/*
 * Checks the Retrofit service that ApiFactory builds against a MockWebServer on a loopback port.
 * Each test points ColorImageRepository.baseUrl at that server through the pbn.api.base property,
 * queues one canned JSON reply, calls one endpoint and checks both the parsed result and the
 * request the server recorded. The server and the saved base URL are static and shared by both
 * tests. startServer runs before them, and stopServer restores the URL once they are done.
 */
package com.minovex.net.retrofit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.model.TimeStampModel;
import com.minovex.net.retrofit.entity.BaseResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;

import io.reactivex.observers.TestObserver;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    /**
     * Shared by both tests; each queues exactly one response and takes exactly one request, so the
     * server's queues stay in step between tests.
     */
    private static MockWebServer server;
    /**
     * Captured before the property is overwritten, so stopServer can put both the field and the
     * property back.
     */
    private static String previousBase;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system choose a free port, which getPort reads back on the next line to
        // form the base URL.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        previousBase = ColorImageRepository.baseUrl;
        System.setProperty("pbn.api.base", "http://127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
        // Later test classes in this JVM keep the loaded repository: hand the base URL back.
        ColorImageRepository.baseUrl = previousBase;
        System.setProperty("pbn.api.base", previousBase);
    }

    @Test
    public void timestampComesFromTheLocalServer() throws Exception {
        // The repository reads pbn.api.base once per class load; another test class may have
        // loaded it first, so take the setting again and build the service as ApiService.instance is.
        ColorImageRepository.baseUrl = System.getProperty("pbn.api.base");
        ApiService api = ApiFactory.create(ApiService.class);
        server.enqueue(new MockResponse().setBody("{\"status\":{\"code\":200},\"data\":{\"timestamp\":\"1700000000\"}}"));

        // blockingFirst waits on the test thread for the first emission, so this test needs no
        // looper idling, unlike the next one.
        BaseResponse<TimeStampModel> response = api.getTimestamp().blockingFirst();

        assertEquals("1700000000", response.data.getTimestamp());
        RecordedRequest request = server.takeRequest();
        assertEquals("/paint/v1/misc/timestamp", request.getPath());
    }

    @Test
    public void refusedRequestFailsWithTheServersMessage() throws Exception {
        ColorImageRepository.baseUrl = System.getProperty("pbn.api.base");
        ApiService api = ApiFactory.create(ApiService.class);
        // A 404 status whose message is "no theme"; the assertions expect unwrapData to emit an
        // error carrying that message instead of a value.
        server.enqueue(new MockResponse().setBody("{\"status\":{\"code\":404,\"message\":\"no theme\"},\"data\":null}"));

        TestObserver<ThemeListData.ThemeListEntity> observer =
                api.getThemeDetail("t-1").compose(ResponseTransformers.unwrapData()).test();
        // Polls up to 200 times with 50 ms sleeps, about 10 s in all, idling the main looper on
        // each pass in case results are delivered there; the loop stops as soon as a value or an
        // error arrives.
        for (int i = 0; i < 200 && observer.errorCount() == 0 && observer.valueCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        observer.assertNoValues();
        observer.assertErrorMessage("no theme");
        // Consumes this test's recorded request, so the shared server does not hand it to the
        // other test's takeRequest.
        server.takeRequest();
    }
}
