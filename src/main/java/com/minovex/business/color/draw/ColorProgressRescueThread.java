package com.minovex.business.color.draw;

import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.color.fill.filler.ThumbDrawer;
import com.minovex.common.util.LostColorStore;

import java.io.File;

/**
 * Redraws the thumbnails of works whose last save was interrupted (the ids LostColorStore keeps),
 * from the region map and the saved fill records.
 */
public class ColorProgressRescueThread {

    public static void start() {
        new Thread(() -> {
            for (String id : LostColorStore.getInstance().getAllKeys()) {
                if (recoverImage(id, false, new StringBuilder())) {
                    LostColorStore.getInstance().removeStep(id);
                }
            }
        }, "ColorProgressRescue").start();
    }

    /**
     * Draws the thumbnail of work id into its thumbnail file (or, with useTempFiles, from and to
     * the recover temp files). Reasons for a failure are appended to err.
     */
    public static boolean recoverImage(String id, boolean useTempFiles, StringBuilder err) {
        File region = useTempFiles ? ColorFileCache.regionRecoverTempFile(id) : ColorFileCache.regionFile(id);
        File colored = useTempFiles ? ColorFileCache.colorRecoverTempFile(id) : ColorFileCache.coloredFile(id);
        File foreground = useTempFiles ? ColorFileCache.originRecoverTempFile(id) : ColorFileCache.foregroundFile(id);
        File out = useTempFiles ? ColorFileCache.targetRecoverTempFile(id) : ColorFileCache.thumbnailFile(id);
        int colorType = colored.exists() ? 2 : 1;
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(region.getAbsolutePath(), options);
        int sizeType = options.outWidth > 0 && options.outWidth != options.outHeight ? 2 : 1;
        int[] size = ColorImageLocalStore.getBitmapSize(colorType, sizeType, false);
        ThumbDrawer drawer = new ThumbDrawer(colorType);
        try {
            int ret = drawer.generateThumb(new ThumbDrawer.ThumbRequest(sizeType, region,
                    colorType == 2 ? colored : null, foreground, ColorFileCache.executedFile(id), size, out));
            if (ret != ThumbDrawer.SUCCESS_CODE) {
                err.append(ret).append(' ').append(drawer.getErrorMessage());
                return false;
            }
            return true;
        } finally {
            drawer.recycle();
        }
    }
}
