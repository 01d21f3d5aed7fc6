/*
 * Builds the finished-picture preview from an EnterBaseParam sent under the "basep" extra, lets
 * the main looper run its queued work, then taps the parent of the collect icon and expects the
 * login screen to be the next activity started. setStartNormal has to run before the activity is
 * built.
 */
package com.minovex.business.color.draw.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.mywork.login.LoginActivity;
import com.minovex.start.ProgramStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The finished-work dialog offers to collect the picture; without a cloud login a tap asks to log in. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Test
    public void theCollectActionIsShownAndATapAsksToLogIn() {
        PbnApplicationLike.setStartNormal(); // as the splash does
        PreviewActivity.EnterBaseParam param = new PreviewActivity.EnterBaseParam();
        param.id = "5e0000000000000000000002";
        param.colorType = 1;
        param.sizeType = 1;
        param.dialogType = 3; // restart and collect
        param.isComplete = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("basep", param);
        // setup() drives the screen through create, start and resume. Idling the main looper
        // afterwards runs the work the screen posted during start-up, before any view is looked
        // up.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View collect = (View) preview.findViewById(R.id.collect_iv).getParent();
        // isShown is true only when this view and every one of its ancestors are visible.
        assertTrue(collect.isShown());
        ProgramStart.tap(collect);
        // This takes the intent the preview itself started. A null here means the tap opened
        // nothing.
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
