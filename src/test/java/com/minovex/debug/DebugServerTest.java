package com.minovex.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.minovex.PbnApplicationLike;
import com.minovex.debug.main.DebugHelper;
import com.obritor.debug.Screenlog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The QA server that the splash starts when the debug switch is on: content POSTed to one of its
 * paths is kept and read back by the code that asks DebugHelper for that path.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugServerTest {

    @Test
    public void postedContentIsServedToTheApp() throws Exception {
        Application app = PbnApplicationLike.getInstance();
        // The server is stopped in the finally block below, so it is shut down even when a request
        // or an assertion fails.
        DebugHelper.startServer(app);
        try {
            OkHttpClient client = new OkHttpClient();
            // The body travels in a form field named "content", and it is kept under the path
            // /achieve.
            Request post = new Request.Builder().url("http://127.0.0.1:8081/achieve")
                    .post(new FormBody.Builder().add("content", "{\"level\":3}").build()).build();
            try (Response response = client.newCall(post).execute()) {
                assertEquals(200, response.code());
            }

            // The stored body comes back for the posted path, while /pay, which was never posted,
            // resolves to an empty string.
            assertEquals("{\"level\":3}", DebugHelper.resolveServerUrl(app, "/achieve"));
            assertEquals("", DebugHelper.resolveServerUrl(app, "/pay"));
            Request get = new Request.Builder().url("http://127.0.0.1:8081/achieve").build();
            try (Response response = client.newCall(get).execute()) {
                // The page served for a GET shows the stored body with its quotes HTML-escaped as
                // &quot;, so the check looks for the escaped form.
                assertTrue(response.body().string().contains("{&quot;level&quot;:3}"));
            }
        } finally {
            DebugHelper.stopServer(app);
        }
    }

    @Test
    public void screenLogKeepsLinesLoggedWhileItConnects() throws Exception {
        Application app = PbnApplicationLike.getInstance();
        Screenlog.GalgoOptions options = new Screenlog.GalgoOptions.Builder().build();
        // The same options object goes into the intent extra and into Galgo.start below.
        Intent intent = new Intent(app, CountingService.class).putExtra(Screenlog.Galgo.EXTRA_OPTIONS, options);
        CountingService service = Robolectric.buildService(CountingService.class, intent).create().get();
        // Robolectric hands this binder to anything that binds GalgoService, so Galgo.start
        // connects to the counting instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, Screenlog.GalgoService.class), service.onBind(intent));
        // These 2000 lines are logged before any connection exists, and the final count requires
        // that none of them is dropped.
        for (int i = 0; i < 2000; i++) {
            Screenlog.Galgo.log("early " + i);
        }
        AtomicBoolean connected = new AtomicBoolean();
        AtomicInteger workerLines = new AtomicInteger();
        // The worker logs about once a millisecond until the connected flag is set, so that lines
        // arrive while the binding is under way. workerLines counts each one.
        Thread worker = new Thread(() -> {
            while (!connected.get()) {
                Screenlog.Galgo.log("worker");
                workerLines.incrementAndGet();
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        try {
            Screenlog.Galgo.start(app, options, -1, false);
            worker.start();
            try {
                // Idling delivers the service connection. The finally block stops the worker and
                // joins it even if idling throws, so the thread never outlives the test.
                shadowOf(Looper.getMainLooper()).idle();
            } finally {
                connected.set(true);
                worker.join();
            }
            // A second idle runs anything that the worker's last lines left queued on the main
            // looper.
            shadowOf(Looper.getMainLooper()).idle();
            // The expected total is 2000 early lines plus every worker line, so each line reached
            // addMessage exactly once.
            assertEquals(2000 + workerLines.get(), service.shown.get());
        } finally {
            Screenlog.Galgo.unbind();
        }
    }

    @Test
    public void screenLogWhoseOverlayIsRefusedStopsCleanly() {
        Application app = PbnApplicationLike.getInstance();
        Intent intent = new Intent(app, RefusedOverlayService.class)
                .putExtra(Screenlog.Galgo.EXTRA_OPTIONS, new Screenlog.GalgoOptions.Builder().build());
        // The service is only created, and onBind is then called directly. The test passes if
        // addMessage and destroy run with the refused window without throwing.
        ServiceController<RefusedOverlayService> controller = Robolectric.buildService(RefusedOverlayService.class, intent).create();
        controller.get().onBind(intent);
        controller.get().addMessage("line");

        controller.destroy();
    }

    /** The system refuses its overlay window, as it does without the overlay permission. */
    public static class RefusedOverlayService extends Screenlog.GalgoService {
        @Override
        public Object getSystemService(String name) {
            Object service = super.getSystemService(name);
            if (!WINDOW_SERVICE.equals(name)) {
                return service;
            }
            // Every WindowManager call is forwarded to the real service except addView, which
            // throws BadTokenException.
            return Proxy.newProxyInstance(WindowManager.class.getClassLoader(), new Class<?>[]{WindowManager.class}, (proxy, method, args) -> {
                if (method.getName().equals("addView")) {
                    throw new WindowManager.BadTokenException("permission denied for window type 2006");
                }
                try {
                    return method.invoke(service, args);
                } catch (InvocationTargetException e) {
                    // The reflection wrapper is unwrapped, so callers see the exception that the
                    // real window manager threw.
                    throw e.getCause();
                }
            });
        }
    }

    public static class CountingService extends Screenlog.GalgoService {
        /**
         * The counter is an AtomicInteger because messages may be added from threads other than
         * the one that reads the total.
         */
        final AtomicInteger shown = new AtomicInteger();

        @Override
        public void addMessage(String message) {
            shown.incrementAndGet();
            super.addMessage(message);
        }
    }
}
