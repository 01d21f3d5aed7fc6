/*
 * Saves progress "[1,3]" for the bundled picture in the progress cache, then initialises and
 * enables LocalDataSourceImpl. hasData is true only for the bundled id. Loading it gives four
 * areas summed over all colour plans, four centres, progress parsed into {1, 3}, and a non-empty
 * region file in ColorFileCache. An id that is not bundled loads as null.
 */
package com.minovex.data.localdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.minovex.business.color.files.ColorFileCache;
import com.minovex.daily.model.ColorPlan;
import com.minovex.daily.model.PictureInfo;
import com.minovex.data.db.entities.UserProgressCacheEntity;
import com.minovex.data.repository.ColorImageRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The bundled picture (assets locald/) decoded as ResourceLoader opens it, with saved progress. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataSourceImplTest {
    /**
     * The same id is the progress cache key and the load id, so the saved progress is matched to
     * the bundled picture.
     */
    private static final String BUNDLED = "5bbf251ba28896000192b651";

    @Test
    public void bundledPictureIsDecodedWithItsSavedProgress() {
        UserProgressCacheEntity progress = new UserProgressCacheEntity();
        progress.setId(BUNDLED);
        progress.setProgress("[1,3]");
        ColorImageRepository.getInstance().getDatabase().userProgressCacheDao()
                .insertAll(Collections.singletonList(progress));

        LocalDataSource source = LocalDataSourceImpl.getInstance();
        // init and then setEnabled(true) come before any hasData or load call.
        source.init(null);
        source.setEnabled(true);
        assertTrue(source.hasData(BUNDLED));
        assertFalse(source.hasData("5e0000000000000000000002"));

        PictureInfo info = source.load(BUNDLED);
        int areas = 0;
        // Areas are counted over every colour plan. The total of 4 matches the number of centres.
        for (ColorPlan plan : info.getPlan()) areas += plan.areas.size();
        assertEquals(4, areas);
        assertEquals(4, info.getCenter().size());
        assertArrayEquals(new int[]{1, 3}, info.getProgress());
        assertTrue(ColorFileCache.regionFile(BUNDLED).length() > 0);
        assertNull(source.load("not-bundled"));
    }
}
