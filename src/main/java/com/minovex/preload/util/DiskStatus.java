/*
 * Classifies free space in the app cache directory into three levels by comparing it against the
 * min and max limits.
 */
package com.minovex.preload.util;

import android.os.StatFs;

import androidx.annotation.IntRange;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.preload.PreloadConstants;

import java.io.File;

public class DiskStatus {

    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_LOW = 2;
    public static final int STATUS_DANGER = 3;

    @IntRange(from = 1, to = 3)
    public static int checkDiskStatus() {

        File file = PbnApplicationLike.getInstance().getCacheDir();
        // Ensures the path exists before StatFs reads it; the mkdirs result is ignored.
        file.mkdirs();

        StatFs statFs = new StatFs(file.getAbsolutePath());
        // Free bytes equal available blocks times block size, e.g. 1000 × 4096 = 4,096,000.
        long size = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();

        // The min limit is checked first, and a value equal to a limit counts as the worse level.
        if (PreloadConstants.getMinSizeLimit() >= size) {
            Logger.debug("ColorPreload", "DISK status DANGER!");
            return STATUS_DANGER;
        } else if (PreloadConstants.getMaxSizeLimit() >= size) {
            Logger.debug("ColorPreload", "DISK status LOW!");
            return STATUS_LOW;
        }

        return STATUS_NORMAL;
    }
}
