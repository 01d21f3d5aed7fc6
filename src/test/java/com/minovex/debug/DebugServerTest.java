package com.minovex.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.minovex.PbnApplicationLike;
import com.minovex.debug.main.DebugHelper;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The QA server that the splash starts when the debug switch is on: content POSTed to one of its
 * paths is kept and read back by the code that asks DebugHelper for that path.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugServerTest {

    @Test
    public void postedContentIsServedToTheApp() throws Exception {
        Application app = PbnApplicationLike.getInstance();
        DebugHelper.startServer(app);
        try {
            OkHttpClient client = new OkHttpClient();
            Request post = new Request.Builder().url("http://127.0.0.1:8081/achieve")
                    .post(new FormBody.Builder().add("content", "{\"level\":3}").build()).build();
            try (Response response = client.newCall(post).execute()) {
                assertEquals(200, response.code());
            }

            assertEquals("{\"level\":3}", DebugHelper.resolveServerUrl(app, "/achieve"));
            assertEquals("", DebugHelper.resolveServerUrl(app, "/pay"));
            Request get = new Request.Builder().url("http://127.0.0.1:8081/achieve").build();
            try (Response response = client.newCall(get).execute()) {
                assertTrue(response.body().string().contains("{&quot;level&quot;:3}"));
            }
        } finally {
            DebugHelper.stopServer(app);
        }
    }
}
