/*
 * Maps a background-music URL to a bundled raw audio resource by matching only the URL's path
 * against a fixed table, so scheme, host and query are ignored. ColorBgmMedia.play treats the
 * result 0 as failure.
 */
package com.minovex.music;

import android.net.Uri;

import androidx.annotation.RawRes;

import com.minovex.R;

import java.util.HashMap;
import java.util.Map;

public class BgmResources {

    private static final Map<String, Integer> pathToResId = new HashMap<>();

    static {
        pathToResId.put("/paintByNumber/9ce0942c7f9268b2d7fde5d95b3ad33d.mp3", R.raw.music1);
        pathToResId.put("/paintByNumber/d17aaa79aeb330811a591358e67a25fd.mp3", R.raw.music2);
        pathToResId.put("/paintByNumber/1019caf949aa4cebd512b0e22bfca0ba.mp3", R.raw.music3);
        pathToResId.put("/paintByNumber/e73829275cceaaec53bed6ac714be67e.mp3", R.raw.music4);
    }

    @RawRes
    public static int getRawResId(String url) {
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        if (uri == null) {
            return 0;
        }

        String path = uri.getPath();
        if (path == null) {
            return 0;
        }

        // Example: any URL whose path equals the first listed key, whatever its host, returns
        // R.raw.music1.
        Integer resId = pathToResId.get(path);
        return resId == null ? 0 : resId;
    }
}
