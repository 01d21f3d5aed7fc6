/*
 * Queues three LogoutKickedDialog tasks in the DialogTaskPool singleton on one FragmentActivity.
 * It then presses each shown dialog's buttons, and checks after each press which dialog is up.
 * Each press goes through the dialog's callback into a shared list, so the final list records the
 * order in which the dialogs were answered.
 */
package com.minovex.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.minovex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Queued dialogs show one at a time: while one is up the others wait, and dismissing it shows
 * the waiting HIGH one before the LOW one.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogTaskPoolTest {

    /**
     * Each pressed button is recorded here as "name:later" or "name:again", in press order.
     */
    private final List<String> choices = new ArrayList<>();

    /**
     * tv_leave leads to onLogout and tv_continue to onLogin, as the expected list at the end
     * shows.
     */
    private LogoutKickedDialog dialog(FragmentActivity activity, String name) {
        return new LogoutKickedDialog(activity, new LogoutKickedDialog.Callback2() {
            @Override
            public void onLogout() {
                choices.add(name + ":later");
            }

            @Override
            public void onLogin() {
                choices.add(name + ":again");
            }
        });
    }

    @Test
    public void dismissingTheShownDialogShowsTheNextByPriority() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The pool is a singleton, so its queue and its shown-dialog state outlive this test.
        DialogTaskPool pool = DialogTaskPool.getInstance();
        LogoutKickedDialog first = dialog(activity, "first");
        LogoutKickedDialog low = dialog(activity, "low");
        LogoutKickedDialog high = dialog(activity, "high");

        // Each task's lambda just shows its dialog; the pool runs this first task straight away
        // because nothing is showing yet.
        pool.show((context, fm) -> first.show(), DialogTaskPool.Priority.LOW, activity, activity.getSupportFragmentManager());
        pool.show((context, fm) -> low.show(), DialogTaskPool.Priority.LOW, activity, activity.getSupportFragmentManager());
        pool.show((context, fm) -> high.show(), DialogTaskPool.Priority.HIGH, activity, activity.getSupportFragmentManager());
        assertTrue(first.isShowing());
        assertFalse(low.isShowing() || high.isShowing());

        // Dismissing the shown dialog makes the pool pick the next task; HIGH goes first even
        // though it was queued after low.
        first.findViewById(R.id.tv_leave).performClick();
        assertFalse(first.isShowing());
        assertTrue(high.isShowing());
        assertFalse(low.isShowing());

        high.findViewById(R.id.tv_continue).performClick();
        assertTrue(low.isShowing());
        low.findViewById(R.id.tv_leave).performClick();
        // "high:again" comes from tv_continue on the HIGH dialog, and the other two come from
        // tv_leave.
        assertEquals("[first:later, high:again, low:later]", choices.toString());
    }
}
