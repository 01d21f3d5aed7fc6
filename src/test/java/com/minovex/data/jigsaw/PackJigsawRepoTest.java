/*
 * Registers a pack listener, asks the repository to refresh from the stub server, and polls the
 * main looper until the listener fires. The fetched pack has a 2x2 layout. Its progress state
 * carries the same pack id, four slots, and no finished levels, and it is not yet completed. After
 * markCompletedAsync, both queryCompletedAsync and the progress state report the pack as
 * completed.
 */
package com.minovex.data.jigsaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.minovex.data.repository.ColorImageRepository;
import com.minovex.restful.bean.pack.PackInfo;
import com.minovex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jigsaw challenge pack as ChallengeBannerPresenter and JigsawActivity use it. */
@RunWith(RobolectricTestRunner.class)
public class PackJigsawRepoTest {

    @Test
    public void packIsFetchedShownAndItsCompletionKept() throws Exception {
        StubServer.start();
        ColorImageRepository.baseUrl = StubServer.baseUrl();
        PackJigsawRepo repo = PackJigsawRepo.getInstance();
        PackInfo[] shown = new PackInfo[1];
        // The listener may be called on the main looper, which is why the wait loop idles it.
        repo.addPackListener(pack -> shown[0] = pack);
        repo.refreshPack();
        // Polls up to 200 rounds of 50 ms, about 10 s, before the not-null assert fails.
        for (int i = 0; i < 200 && shown[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(shown[0]);
        assertEquals("2x2", shown[0].getLayout());

        PackJigsawState state = repo.getProgressAsync().blockingFirst().value;
        assertEquals(shown[0].getId(), state.getPackId());
        assertEquals(4, state.getSlots().length);
        assertEquals(0, PackJigsawRepo.countFinishedLevels(state));
        assertFalse(repo.queryCompletedAsync(shown[0].getId()).blockingFirst());

        // The two asserts that follow show that the mark is visible to the next completion query
        // and to the progress state.
        repo.markCompletedAsync(shown[0].getId());
        assertTrue(repo.queryCompletedAsync(shown[0].getId()).blockingFirst());
        assertTrue(repo.getProgressAsync().blockingFirst().value.isCompleted());
    }
}
