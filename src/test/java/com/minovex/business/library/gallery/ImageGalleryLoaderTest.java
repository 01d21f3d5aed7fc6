/*
 * Runs ImageGalleryLoader against an in-process NanoHTTPD server. The static initializer binds a
 * free port, starts the server and publishes its address in the pbn.api.base system property. All
 * of this happens at class load, before the test builds any request. The server records each
 * request's path and offset and answers a fixed JSON page. The test overrides onDataLoaded to
 * collect the delivered proxies and release a latch, then checks the count, order, source flag and
 * requested path.
 */
package com.minovex.business.library.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.minovex.data.db.entities.CategoryEntity;

import fi.iki.elonen.NanoHTTPD;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The category gallery job: one page of a category is fetched from the paint server and handed
 * to the gallery as picture proxies, in the server's order.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageGalleryLoaderTest {

    /**
     * Written by the server's request threads and read by the test thread, so every access
     * synchronizes on the list.
     */
    private static final List<String> requestedOffsets = new ArrayList<>();
    private static final NanoHTTPD server;

    static {
        // Set before the app's API client reads its base URL.
        int port;
        // Opening a socket on port 0 lets the system choose a free port. The socket is closed at
        // once so the server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        server = new NanoHTTPD("127.0.0.1", port) {
            @Override
            public Response serve(IHTTPSession session) {
                String offset = session.getParms().get("offset");
                synchronized (requestedOffsets) {
                    requestedOffsets.add(session.getUri() + "?offset=" + offset);
                }
                StringBuilder paints = new StringBuilder();
                // Only offset 0 gets the six entries paint1 to paint6. Any other offset gets an
                // empty list, while total still reports 6.
                if ("0".equals(offset)) {
                    for (int i = 1; i <= 6; i++) {
                        paints.append(i > 1 ? "," : "").append("{\"id\":\"paint").append(i).append("\"}");
                    }
                }
                // Every request gets this same envelope: status code 0 with message ok, and a data
                // object holding total and paintList.
                String body = "{\"status\":{\"code\":0,\"message\":\"ok\"},\"data\":{\"total\":6,\"paintList\":["
                        + paints + "]}}";
                return newFixedLengthResponse(Response.Status.OK, "application/json", body);
            }
        };
        try {
            // The second argument true runs the listener as a daemon thread, so it cannot keep the
            // JVM alive after the tests.
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        System.setProperty("pbn.api.base", "http://127.0.0.1:" + port + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void loadsFirstPageOfCategoryFromServer() throws Exception {
        CategoryEntity category = new CategoryEntity();
        category.setId("animal");
        category.setAlias("animal");
        category.setName("Animal");

        CountDownLatch done = new CountDownLatch(1);
        List<ImgEntityAccessProxy> delivered = new ArrayList<>();
        // A one-element array lets the anonymous subclass store the flag, because captured locals
        // must be effectively final.
        boolean[] fromDb = new boolean[1];
        ImageGalleryLoader loader = new ImageGalleryLoader() {
            @Override
            protected void onDataLoaded(List<ImgEntityAccessProxy> data, boolean append, boolean loadedFromDb) {
                delivered.addAll(data);
                fromDb[0] = loadedFromDb;
                // Counted down only after the data and flag are stored, so the test thread sees
                // both once await returns.
                done.countDown();
            }
        };

        // Requests the page at offset 0. The result arrives through onDataLoaded, so the test
        // blocks on the latch for up to 20 s.
        loader.loadData(category, 0, true, false, false);

        assertTrue("no page delivered", done.await(20, TimeUnit.SECONDS));
        assertFalse(fromDb[0]);
        assertEquals(6, delivered.size());
        for (int i = 0; i < 6; i++) {
            assertNotNull(delivered.get(i));
            assertEquals("paint" + (i + 1), delivered.get(i).getId());
        }
        synchronized (requestedOffsets) {
            // The recorded requests are printed on failure. The category's "animal" id or alias
            // must appear in the paint path with offset 0.
            assertTrue(requestedOffsets.toString(),
                    requestedOffsets.contains("/paint/v1/paintCategory/animal/paints?offset=0"));
        }
    }
}
