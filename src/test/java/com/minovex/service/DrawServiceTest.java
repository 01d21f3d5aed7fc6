/*
 * Binds DrawService through Robolectric and calls IDrawService over its binder. The first test
 * calls through a cross-process style proxy, so each call is marshalled by the Proxy and
 * unmarshalled by the Stub. The second test finds the worker thread that opening a PDF starts, and
 * checks that opening another PDF ends it.
 */
package com.minovex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.minovex.color.fill.IDrawService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DrawServiceTest {

    @Test
    public void clientTalksToTheServiceThroughTheBinderProxy() throws RemoteException {
        // create runs the service's onCreate, and onBind returns the Stub that answers
        // transactions.
        IBinder service = Robolectric.buildService(DrawService.class).create().get().onBind(new Intent());
        // A binder with no local interface, as a client in another process sees it: every call is
        // marshalled by the Proxy and unmarshalled by the Stub.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        };
        IDrawService client = IDrawService.Stub.asInterface(remote);
        // asInterface returns the Stub itself when the binder has a local interface; this
        // anonymous Binder has none, so a Proxy comes back instead.
        assertFalse(client instanceof IDrawService.Stub);

        assertEquals("1.0.0", client.getName());
        // No PDF opened yet: page size 0 x 0.
        assertEquals(0, client.getCount());
        assertEquals(0, client.getType());
    }

    @Test
    public void openingAnotherPdfEndsTheWorkerOfTheFirst() throws Exception {
        IDrawService client = IDrawService.Stub.asInterface(
                Robolectric.buildService(DrawService.class).create().get().onBind(new Intent()));
        File pdf = File.createTempFile("page", ".pdf");
        // A minimal file holding only a PDF header line and an end-of-file marker.
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());

        // The worker thread is found by its name, PdfCodec, among all live threads; if several
        // match, the last one iterated is kept.
        client.hasPackage(pdf.getPath(), 1);
        Thread first = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("PdfCodec")) first = t;
        }
        assertNotNull(first);
        // The same path is opened again; this test only checks that the first worker ends.
        client.hasPackage(pdf.getPath(), 1);

        // Waits at most 2000 ms for the worker to finish; if it is still alive after that, the
        // assertion fails.
        first.join(2000);
        assertFalse(first.isAlive());
    }
}
