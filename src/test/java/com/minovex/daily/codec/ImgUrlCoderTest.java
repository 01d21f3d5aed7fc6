/*
 * fillThumbUrls derives thumbPng from the png URL and thumbThumb from the thumbnail URL. It
 * inserts imageView/{size}/{size} between the host, with its port kept, and the original path, and
 * the {size} placeholders stay literal. The null case here is a string that also has no scheme.
 */
package com.minovex.daily.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.minovex.data.db.entities.ImgEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImgUrlCoderTest {

    /** The thumbnail URL puts the resize path right after the host; a URL without a path gives none. */
    @Test
    public void thumbnailUrlsGetTheResizePathAfterTheHost() {
        ImgEntity entity = new ImgEntity();
        entity.setPng("http://127.0.0.1:8080/res/abc/png");
        entity.setThumbnail("https://cdn.example/t/abc.jpg");

        ImgUrlCoder.fillThumbUrls(entity);

        assertEquals("http://127.0.0.1:8080/imageView/{size}/{size}/res/abc/png", entity.getThumbPng());
        assertEquals("https://cdn.example/imageView/{size}/{size}/t/abc.jpg", entity.getThumbThumb());
        assertNull(ImgUrlCoder.buildThumbUrl("cdn.example/abc.jpg"));
    }
}
