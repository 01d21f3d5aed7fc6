package com.obritor.ovideo;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

/**
 * Whether this device can make coloring videos: it needs an H.264 encoder and a canvas on the
 * encoder's input surface (Android 6 and later). The answer is worked out once.
 */
public final class VideoSupport {
    private static Boolean supported;

    private VideoSupport() {
    }

    public static synchronized boolean setup() {
        if (supported == null) {
            supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && hasEncoder();
        }
        return supported;
    }

    private static boolean hasEncoder() {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (!info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (VideoProcessTask.MIME.equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException ignored) {
        }
        return false;
    }
}
