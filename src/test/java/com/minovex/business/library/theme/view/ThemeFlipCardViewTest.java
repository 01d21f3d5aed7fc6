/*
 * Shows FlipCardDialog over a laid-out 300×300 cover image and records the card's starting
 * translationY. It then advances the main looper past the opening animations and taps "receive".
 * It checks that, after the return animation has had time to run, the card sits back at that
 * starting translationY.
 */
package com.minovex.business.library.theme.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.minovex.R;
import com.minovex.business.library.theme.themeaction.dialog.FlipCardDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The card reveal of a free theme picture: "receive" takes the card back to where it came from.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeFlipCardViewTest {

    @Test
    public void receivedCardStaysWhereItReturned() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ImageView cover = new ImageView(activity);
        cover.setImageBitmap(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        root.addView(cover, new FrameLayout.LayoutParams(300, 300));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        // An explicit layout gives the cover fixed bounds before the dialog reads where the card
        // comes from.
        cover.layout(0, 0, 300, 300);

        Bitmap line = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The same bitmap is passed for both picture arguments, and null for the fourth.
        FlipCardDialog.show(activity, cover, line, line, null, FlipCardDialog.STYLE_GIRL);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ThemeFlashView card = dialog.findViewById(R.id.image);
        // The card's translationY is captured right after show and is the value it must come back
        // to.
        float origin = card.getTranslationY();

        // The flip (750 ms) and the button fade (700 ms) are over; the card has not started to float.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        dialog.findViewById(R.id.btnReceive).performClick();

        // After 2600 more milliseconds the card must be within 0.01 of its starting translationY.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(origin, card.getTranslationY(), 0.01f);
    }
}
