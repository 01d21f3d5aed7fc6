/*
 * Builds an open two-segment check-mark path, with every point offset from widthHeight + marginPx
 * on both axes.
 */
package com.minovex.color.fill.view;

import android.graphics.Path;

public class CheckMarkPaths {

    public static Path createCheckPath(int marginPx, int widthHeight) {
        Path path = new Path();
        double offset = widthHeight + marginPx;
        double m = marginPx;
        float startX = (float) (offset - 0.35 * m);
        // For marginPx 10 and widthHeight 20: offset is 30, and the points are (26.5, 33), (29.5,
        // 34) and (35, 27.5).
        float startY = (float) (1.1 * offset);
        path.moveTo(startX, startY);
        path.lineTo((float) (offset - 0.05 * m), (float) (0.4 * m + offset));
        path.lineTo((float) (0.5 * m + offset), (float) (offset - m * 0.25));
        return path;
    }
}
