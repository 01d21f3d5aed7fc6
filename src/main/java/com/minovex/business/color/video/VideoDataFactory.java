/*
 * Builds the encoder input for one coloring id, wrapped in Optional. The file path builds
 * VideoInputs whose regions are colorId and regionCount pairs. The bitmap path builds ImageInputs
 * that carry the color mask and colorIds only. Both run through Observable.fromCallable, so the
 * blocking file and record reads happen only on subscribe, on the subscriber's scheduler. Each
 * builder returns Optional.empty() when the bitmap, the overlay or region file, or the color
 * record list is missing. Otherwise it sets the output size from mode (2 gives 750x1334, anything
 * else 512x512), adds a watermark when WatermarkView allows one and always adds a logo.
 */
package com.minovex.business.color.video;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.color.fill.data.model.ColorRecord;
import com.minovex.common.util.Optional;
import com.minovex.common.widget.WatermarkView;
import com.obritor.ovideo.VideoProcessTask.ImageInputs;
import com.obritor.ovideo.VideoProcessTask.TaskInputs;
import com.obritor.ovideo.VideoProcessTask.VideoInputs;
import com.obritor.ovideo.VideoProcessTask.Watermark;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

final class VideoDataFactory {

    // 功能开关
    private static final boolean enabled = true;

    static Observable<Optional<TaskInputs>> loadFromFile(String id, int mode, boolean isPaused) {
        return Observable.fromCallable(() -> loadFromFileCallable(id, mode, isPaused));
    }

    private static Optional<TaskInputs> loadFromFileCallable(String id, int mode, boolean isPaused) throws Exception {
        return buildFileData(id, mode, isPaused);
    }

    static Observable<Optional<TaskInputs>> loadFromBitmap(String id, Bitmap bitmap, int mode, boolean isPaused) {
        return Observable.fromCallable(() -> loadFromBitmapCallable(id, bitmap, mode, isPaused));
    }

    private static Optional<TaskInputs> loadFromBitmapCallable(String id, Bitmap bitmap, int mode, boolean isPaused) throws Exception {
        return buildBitmapData(id, bitmap, mode, isPaused);
    }

    // 注意: 此方法没有异步管理
    private static Optional<TaskInputs> buildFileData(String id, int mode, boolean isPaused) {
        VideoInputs singleVideoData = new VideoInputs();

        // A paused coloring uses the foreground file as overlay; otherwise originFile is called
        // with isPaused false.
        File foregroundFile = isPaused ? ColorFileCache.foregroundFile(id) : ColorFileCache.originFile(id, isPaused);
        if (enabled && foregroundFile.exists()) {
            singleVideoData.overlayFile = foregroundFile;
        } else {
            return Optional.empty();
        }

        // The region file becomes the base layer and must exist for a result.
        File coloringFile = ColorFileCache.regionFile(id);
        if (coloringFile.exists()) {
            singleVideoData.baseFile = coloringFile;
        } else {
            return Optional.empty();
        }

        // mode 2: wallpaper
        if (mode == 2) {
            singleVideoData.size = new int[]{750, 1334};
        } else {
            singleVideoData.size = new int[]{512, 512};
        }

        List<ColorRecord> record = ColorImageLocalStore.loadTaskList(id);
        if (record == null || record.isEmpty()) {
            return Optional.empty();
        }

        int size = record.size();
        // Two ints per record: records (3,5) and (7,2) give {3, 5, 7, 2}.
        int[] regions = new int[size * 2];
        for (int i = 0; i < size; i++) {
            ColorRecord item = record.get(i);
            regions[i * 2] = item.colorId;
            regions[i * 2 + 1] = item.regionCount;
        }
        singleVideoData.regions = regions;
        // Integer division with a floor of 6: 40 records give 6 extra frames, 100 records give 10.
        singleVideoData.extraFrames = Math.max(size / 10, 6);


        // 设置水印
        if (WatermarkView.shouldShowWatermark(mode, id)) {
            singleVideoData.watermark = buildWatermark(mode);
        }
        // 设置logo
        singleVideoData.overlayBitmap = loadLogo(mode);

        return new Optional<>(singleVideoData);
    }

    private static Optional<TaskInputs> buildBitmapData(String id, Bitmap bitmap, int mode, boolean isPaused) {
        // A null bitmap is checked first, before any file is read.
        if (bitmap == null) {
            return Optional.empty();
        }
        ImageInputs singleVideoData = new ImageInputs();

        File foregroundFile = isPaused ? ColorFileCache.foregroundFile(id) : ColorFileCache.originFile(id, isPaused);
        if (enabled && foregroundFile.exists()) {
            singleVideoData.overlayFile = foregroundFile;
        } else {
            return Optional.empty();
        }

        File coloringFile = ColorFileCache.regionFile(id);
        if (coloringFile.exists()) {
            singleVideoData.baseFile = coloringFile;
        } else {
            return Optional.empty();
        }
        if (mode == 2) {
            singleVideoData.size = new int[]{750, 1334};
        } else {
            singleVideoData.size = new int[]{512, 512};
        }

        // The bitmap is attached by reference as the color mask.
        singleVideoData.colorMask = bitmap;

        List<ColorRecord> record = ColorImageLocalStore.loadTaskList(id);
        if (record == null || record.isEmpty()) {
            return Optional.empty();
        }
        int size = record.size();
        // One int per record, colorId only: records (3,5) and (7,2) give {3, 7}.
        int[] regions = new int[size];
        for (int i = 0; i < size; i++) {
            ColorRecord item = record.get(i);
            regions[i] = item.colorId;
        }
        singleVideoData.regions = regions;
        // Floor of 4 with one frame per 15 records: 30 records give 4, 90 records give 6.
        singleVideoData.extraFrames = Math.max(size / 15, 4);

        // 设置水印
        if (WatermarkView.shouldShowWatermark(mode, id)) {
            singleVideoData.watermark = buildWatermark(mode);
        }
        // 设置logo
        singleVideoData.overlayBitmap = loadLogo(mode);

        return new Optional<>(singleVideoData);
    }

    // Logo处理
    // a. 模板logo
    private static Bitmap loadLogo(int mode) {
        int resId;
        if (mode == 2) {
            resId = R.raw.ovideo_logo_wallpaper;
        } else {
            resId = R.raw.ovideo_logo_normal;
        }
        // ARGB_8888 with inScaled off decodes the logo at its stored pixel size with no density
        // scaling, matching the fixed output sizes.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inScaled = false;
        Resources res = PbnApplicationLike.getInstance().getResources();
        return BitmapFactory.decodeResource(res, resId, opts);
    }

    // b. 水印
    private static Watermark buildWatermark(int mode) {
        // A 105 by 75 image placed in output pixels: in square mode its right and bottom edges
        // land at 396+105=501 and 426+75=501 inside 512; in wallpaper mode at 685 of 750 and 1234
        // of 1334.
        Watermark watermark = new Watermark();
        watermark.resources = PbnApplicationLike.getInstance().getResources();
        watermark.drawableId = R.drawable.water_mask_2;
        watermark.width = 105;
        watermark.height = 75;
        if (mode == 2) {
            watermark.x = 580;
            watermark.y = 1159;
        } else {
            watermark.x = 396;
            watermark.y = 426;
        }
        return watermark;
    }

}
