/*
 * Reaches the profile screen the way a user does. After a full program start, Settings is opened
 * from the main screen, its user-information row is clicked, and UserInfoActivity is built from
 * the intent that click recorded. The gender row opens a dialog holding a NumberPicker. The test
 * picks value 1, confirms, and checks both the shown label and the stored preference. Each screen
 * is built by hand from its recorded intent, because a start under Robolectric only records the
 * intent.
 */
package com.minovex.business.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.minovex.R;
import com.minovex.business.setting.SettingActivity;
import com.minovex.library.base.Prefs;
import com.minovex.start.ProgramStart;
import com.minovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The profile screen, from Settings: a gender picked in the picker is shown and stored under its server key. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void pickedGenderIsShownAndStored() throws Exception {
        // run() returns the start's result, and its current field is the screen on top after the
        // start, used here as the context that opens Settings.
        Activity main = new ProgramStart(new File("target/screens/userinfo")).run().current;
        SettingActivity.start(main, false);
        Activity settings = Robolectric.buildActivity(SettingActivity.class, next()).setup().get();
        settings.findViewById(R.id.item_user_information).performClick();
        Activity info = Robolectric.buildActivity(UserInfoActivity.class, next()).setup().get();
        TextView gender = info.findViewById(R.id.gender_text);
        // No gender has been chosen yet, so the row shows the no-selection text.
        assertEquals(info.getString(R.string.user_information_no_select), gender.getText().toString());

        info.findViewById(R.id.gender_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The picker is found by type anywhere in the dialog's view tree. Value 1 must match entry
        // 1 of user_gender_array, which the label check below relies on.
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(1);
        picker.findViewById(R.id.finish_tv).performClick();

        assertFalse(picker.isShowing());
        // The label comes from the resource array while the preference holds FEMALE, so for one
        // pick the shown text and the stored key differ.
        assertEquals(info.getResources().getStringArray(R.array.user_gender_array)[1], gender.getText().toString());
        assertEquals("FEMALE", Prefs.getString("key_user_information_gender"));
    }

    private static Intent next() {
        // Takes and removes the next intent the app started, or returns null if there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Depth-first search with parents checked before their children. It returns the first view of
     * the given type, or null, so a match higher in the tree wins over one inside it.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
