package com.minovex.business.color.draw.gesture;

import static org.junit.Assert.assertSame;

import com.minovex.common.util.Optional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A pack picture that is neither cached nor has a url loads as the empty Optional, which the save
 * and share helpers take as a failed load.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorImageExporterTest {

    @Test
    public void uncachedImageWithoutUrlLoadsAsEmpty() {
        assertSame(Optional.NULL, ColorImageExporter.loadImageAsync("no_such_pack", null).blockingFirst());
    }
}
