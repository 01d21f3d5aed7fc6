package com.minovex.data.userachieve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.minovex.business.pay.TipCountManager;
import com.minovex.data.userachieve.AchieveEventData.AchieveEvent;
import com.minovex.data.userachieve.event.EmptyEventData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AchieveManagerTest {

    /**
     * A share reaches the first share period; claiming it pays its hint, and after a reload from
     * the user's files the share count and the claim are kept.
     */
    @Test
    public void shareReachesAClaimablePeriodThatIsPaidOnceAndKept() {
        AchieveManager manager = AchieveManager.getInstance();
        manager.init(true);
        assertEquals(0, manager.getClaimableCount(AchieveEvent.SHARE));

        assertEquals(1, manager.handleEvent(AchieveEvent.SHARE, new EmptyEventData()));
        assertEquals(1, manager.getClaimableCount(AchieveEvent.SHARE));
        assertEquals("a_s", manager.takeAchieveIds(AchieveEvent.SHARE, false).get(0));

        int hints = TipCountManager.getTotalTipCount();
        IAchieveTask share = manager.getTaskById("a_s");
        share.claim();
        assertEquals(hints + 1, TipCountManager.getTotalTipCount());
        assertFalse(share.canClaim());
        share.claim();
        assertEquals(hints + 1, TipCountManager.getTotalTipCount());

        // The next start of the program builds the manager anew from the stored files.
        AchieveManager.instance = null;
        manager = AchieveManager.getInstance();
        manager.init(true);
        IPeriodAchieveTask reloaded = (IPeriodAchieveTask) manager.getTaskById("a_s");
        assertEquals(0, reloaded.getCurClaimedPeriod());
        assertEquals(0, reloaded.getReachedPeriod());
        assertFalse(reloaded.canClaim());
        assertEquals(0, manager.getClaimableCount(AchieveEvent.SHARE));
    }
}
