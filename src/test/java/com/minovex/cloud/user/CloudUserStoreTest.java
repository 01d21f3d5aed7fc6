/*
 * Follows one cloud session from login to expiry. CloudUserReceiver records each notification it
 * gets, in order. CloudUploadManager's running flag shows the upload loop starting at login and
 * stopping at expiry. Main-looper idles after each store call let posted work run before the
 * checks.
 */
package com.minovex.cloud.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.minovex.cloud.core.CloudUploadManager;
import com.minovex.library.base.GsonUtil;
import com.minovex.restful.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The cloud session: a login starts the upload loop, an expired session logs the user out and stops it. */
@RunWith(RobolectricTestRunner.class)
public class CloudUserStoreTest {

    @Test
    public void loginStartsUploadsAndExpiryLogsOut() throws Exception {
        List<String> heard = new ArrayList<>();
        // The anonymous receiver records the user-change and expiry callbacks as strings, so their
        // order can be compared at the end.
        CloudUserReceiver receiver = new CloudUserReceiver(RuntimeEnvironment.getApplication()) {
            public void onUserChanged(String uid) {
                heard.add("changed " + uid);
            }

            protected void onUserExpired() {
                heard.add("expired");
            }
        };
        receiver.startListening();
        CloudUploadManager uploads = CloudUploadManager.getInstance();

        CloudUserStore.saveCloudUser(1L, GsonUtil.fromJson("{\"id\":\"u-7\",\"name\":\"Bo\"}", UserInfo.class), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bo", CloudUserStore.getCloudUserName());
        // The upload loop starts asynchronously, so this polls for up to 100 passes of 20 ms.
        for (int i = 0; i < 100 && !uploads.isRunning(); i++) Thread.sleep(20);
        assertTrue(uploads.isRunning());

        CloudUserStore.handleUserExpired();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CloudUserStore.getCloudUserId());
        for (int i = 0; i < 100 && uploads.isRunning(); i++) Thread.sleep(20);
        assertFalse(uploads.isRunning());
        // An expiry gives two notifications in this order: expired, then a change to no user,
        // recorded as null.
        assertEquals(List.of("changed u-7", "expired", "changed null"), heard);
        receiver.stopListening();
    }
}
