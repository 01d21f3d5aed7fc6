/*
 * Subclasses ColorImgObservable and PbnImgUnlockObservable so that each hook logs a line to seen.
 * The test registers them, fires the static notify methods, and idles the main looper to deliver.
 * It then unregisters and fires again. The expected list shows each event exactly once in send
 * order, MODE_COLORED arriving as 2, nothing from the second batch, and the two observables
 * working independently of each other.
 */
package com.minovex.data.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.minovex.data.db.entities.MyWorkEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Picture events as the screens listen for them: changes, saves (with or without theme) and unlocks. */
@RunWith(RobolectricTestRunner.class)
public class ColorImgObservableTest {

    @Test
    public void eachEventReachesItsHookUntilUnregistered() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> seen = new ArrayList<>();
        ColorImgObservable images = new ColorImgObservable(context) {
            protected void onImgModeChanged(String id, int mode, String quotes) {
                seen.add("mode " + id + " " + mode);
            }

            protected void onImgSaved(String id, MyWorkEntity data) {
                seen.add("saved " + id);
            }

            protected void onImgSavedWithTheme(String id, String themeId, MyWorkEntity data) {
                seen.add("saved " + id + " in " + themeId);
            }
        };
        PbnImgUnlockObservable unlocks = new PbnImgUnlockObservable(context) {
            protected void onImgUnlocked(String id) {
                seen.add("unlocked " + id);
            }
        };
        images.register();
        // Registering twice must not deliver twice: each event appears only once in the expected
        // list.
        images.register();
        unlocks.register();

        ColorImgObservable.notifyImgChanged(context, "a", ColorImgObservable.MODE_COLORED);
        // A null theme id goes to onImgSaved, while a theme id, as with "c", goes to
        // onImgSavedWithTheme.
        ColorImgObservable.notifyImgSaved(context, "b", null, new MyWorkEntity());
        ColorImgObservable.notifyImgSaved(context, "c", "t1", new MyWorkEntity());
        PbnImgUnlockObservable.notifyImgUnlocked(context, "d");
        // Delivery goes through the main looper, so the looper is idled before unregistering, or
        // the first batch would be lost too.
        shadowOf(Looper.getMainLooper()).idle();
        images.unregister();
        unlocks.unregister();
        // After unregistering, "e" and "f" reach no hook, even though the looper is idled again.
        ColorImgObservable.notifyImgChanged(context, "e", ColorImgObservable.MODE_WORK);
        PbnImgUnlockObservable.notifyImgUnlocked(context, "f");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("mode a 2", "saved b", "saved c in t1", "unlocked d"), seen);
    }
}
