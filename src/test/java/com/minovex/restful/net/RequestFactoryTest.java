/*
 * Points the pbn.feedback.url property at a local MockWebServer, builds the feedback request
 * through RequestFactory, and sends it with a plain OkHttpClient. It then checks the method, path
 * and form fields that the server recorded.
 */
package com.minovex.restful.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The rating feedback as RateUsManager sends it: a form post to the feedback address. */
@RunWith(RobolectricTestRunner.class)
public class RequestFactoryTest {

    @Test
    public void feedbackIsPostedAsAFormWithStarsAndText() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // server.url gives the full http address, including the chosen port, for the /feedback
        // path; the property must be set before feedbackRequest is called.
        System.setProperty("pbn.feedback.url", server.url("/feedback").toString());
        server.enqueue(new MockResponse().setBody("{\"status\":{\"code\":0}}"));

        // execute runs the call on this thread; close frees the response, whose body is never
        // read.
        new OkHttpClient().newCall(RequestFactory.feedbackRequest(2, "too_dark", false)).execute().close();

        RecordedRequest request = server.takeRequest();
        // The request is already recorded, so the server can be shut down before the assertions
        // read it.
        server.shutdown();
        assertEquals("POST", request.getMethod());
        assertEquals("/feedback", request.getPath());
        String form = request.getBody().readUtf8();
        // The form is passed as the failure message, so a failed check prints the whole body.
        assertTrue(form, form.contains("feedback=too_dark"));
        assertTrue(form, form.contains("star=2"));
        assertTrue(form, form.contains("version_code=10005"));
    }
}
