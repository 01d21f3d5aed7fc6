/*
 * Robolectric tests that drive the achievement screen against the real achievement manager and
 * hint counter. Each test marks the start as normal, calls init(true) on the AchieveManager
 * singleton and feeds it events before the screen is built. The screen is opened either through
 * AchieveActivity.start, whose recorded intent is replayed, or directly. The main looper is then
 * idled so the card list lays out. The tests then scroll, click and idle again, and check the hint
 * total, the claimable counts, the dialog or the header text.
 */
package com.minovex.business.achieve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.pay.TipCountManager;
import com.minovex.data.userachieve.AchieveEventData.AchieveEvent;
import com.minovex.data.userachieve.AchieveManager;
import com.minovex.data.userachieve.IAchieveTask;
import com.minovex.data.userachieve.event.ColoredEventData;
import com.minovex.data.userachieve.event.EmptyEventData;
import com.minovex.ui.dialog.AchieveDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AchieveActivityTest {

    /** The "my work" entry opens the cards; tapping the reached share period pays its hint. */
    @Test
    public void reachedShareCardIsClaimedFromTheScreen() {
        PbnApplicationLike.setStartNormal(); // as the splash does
        AchieveManager.getInstance().init(true);
        AchieveManager.getInstance().handleEvent(AchieveEvent.SHARE, new EmptyEventData());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AchieveActivity.start(host, null, "mywork");
        // start only records the intent on the shadow application, so the test takes it and builds
        // the activity itself, which hands the source "mywork" and the null task to the screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AchieveActivity screen = Robolectric.buildActivity(AchieveActivity.class, intent).setup().get();
        // Idling runs the posted layout and binding work; without it the adapter's holders do not
        // exist yet.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView cards = screen.findViewById(R.id.recycle);
        assertEquals(6, cards.getAdapter().getItemCount()); // header + 5 cards (order: a_i, a_d, a_s, a_w, a_c)
        // findViewHolderForAdapterPosition gives null for positions that are not laid out. With
        // the header at 0, position 3 is a_s, the share card.
        cards.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder shareCard = cards.findViewHolderForAdapterPosition(3);
        assertNotNull(shareCard);
        View claim = shareCard.itemView.findViewById(R.id.tipsViewContain);

        // The count is read just before the click, so the check stays relative and does not depend
        // on hints left by earlier tests sharing the counter.
        int hints = TipCountManager.getTotalTipCount();
        claim.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(hints + 1, TipCountManager.getTotalTipCount());
        assertEquals(0, AchieveManager.getInstance().getClaimableCount(AchieveEvent.SHARE));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    /** Tapping a claimable card opens the achievement dialog with its animation loaded. */
    @Test
    public void claimableCardOpensTheAchievementDialog() {
        PbnApplicationLike.setStartNormal();
        AchieveManager.getInstance().init(true);
        AchieveManager.getInstance().handleEvent(AchieveEvent.SHARE, new EmptyEventData());
        AchieveActivity screen = Robolectric.buildActivity(AchieveActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cards = screen.findViewById(R.id.recycle);
        cards.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        View shareCard = cards.findViewHolderForAdapterPosition(3).itemView;

        ((View) shareCard.findViewById(R.id.tipsViewContain).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A non-null composition shows that Lottie loaded the radial animation during the idle
        // above.
        AchieveDialog dialog = (AchieveDialog) screen.getSupportFragmentManager().findFragmentByTag("achieve_dlg");
        assertNotNull(dialog);
        LottieAnimationView radial = dialog.getDialog().findViewById(R.id.radialLottie);
        assertNotNull(radial.getComposition());
    }

    /** A card reached while the screen is open shows in the header's achieved count when it rebinds. */
    @Test
    public void headerCountsAnAchievementReachedWhileOpen() {
        PbnApplicationLike.setStartNormal();
        AchieveManager.getInstance().init(true);
        AchieveActivity screen = Robolectric.buildActivity(AchieveActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cards = screen.findViewById(R.id.recycle);
        // The header sits at position 0 and is laid out without scrolling.
        TextView achieved = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.achievedNum);
        String before = achieved.getText().toString();

        AchieveManager.getInstance().handleEvent(AchieveEvent.SHARE, new EmptyEventData());
        // The event alone does not redraw the open list here; the test rebinds the header itself.
        cards.getAdapter().notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idle();

        // The holder is looked up again, since a rebind may hand the row to a different holder.
        achieved = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.achievedNum);
        // Non-digits are stripped to get the old count; text holding 2 gives 2, so the expected
        // string is achieved_num formatted with "3".
        int was = Integer.parseInt(before.replaceAll("\\D", ""));
        assertEquals(screen.getString(R.string.achieved_num, (was + 1) + ""), achieved.getText().toString());
    }

    /**
     * The first finished picture reaches the fifth achievement; its dialog opens the screen for it,
     * which lists its card, and a tap on the card pays its hint.
     */
    @Test
    public void fifthAchievementOpenedFromItsDialogIsListedAndClaimed() {
        PbnApplicationLike.setStartNormal();
        AchieveManager.getInstance().init(true);
        ColoredEventData colored = new ColoredEventData();
        colored.image = "first-picture";
        // A single COLORED event with an image name is enough to make a_c claimable.
        AchieveManager.getInstance().handleEvent(AchieveEvent.COLORED, colored);
        IAchieveTask first = AchieveManager.getInstance().getTaskById("a_c");
        assertTrue(first.canClaim());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AchieveActivity.start(host, first, "dlg");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AchieveActivity screen = Robolectric.buildActivity(AchieveActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView cards = screen.findViewById(R.id.recycle);
        // Position 5 is a_c, the last of the five cards after the header.
        cards.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder card = cards.findViewHolderForAdapterPosition(5);
        assertNotNull(card);
        int hints = TipCountManager.getTotalTipCount();
        card.itemView.findViewById(R.id.tipsViewContain).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(hints + 1, TipCountManager.getTotalTipCount());
        assertTrue(first.isClaimed());
    }
}
