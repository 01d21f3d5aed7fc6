/*
 * Maps the width a thumbnail will occupy to one of four fixed bitmap sizes, taking half the screen
 * width on tablets and a fixed dimension on phones.
 */
package com.minovex.common.util;

import android.content.Context;

import com.minovex.R;

public class BitmapSizeUtil {
    public static final int SIZE_SMALL = 256;
    public static final int SIZE_MEDIUM = 512;
    public static final int SIZE_LARGE = 768;
    public static final int SIZE_XLARGE = 1024;

    public static int bucketForScreen(Context context) {
        int width;
        boolean isTablet = AppUtils.isTablet(context);
        if (isTablet) {
            // tablet
            width = context.getResources().getDisplayMetrics().widthPixels / 2;
        } else {
            // phone
            width = context.getResources().getDimensionPixelSize(R.dimen.s174);
        }
        return bucketForWidth(width);
    }

    /**
     * Thresholds are tested from largest down, so the first match wins. For example, 700 is below
     * 896 but reaches 640 and yields 768. Any width under 348, including zero or a negative value,
     * yields 256.
     */
    public static int bucketForWidth(int width) {
        if (width >= 896) {
            return SIZE_XLARGE;
        } else if (width >= 640) {
            return SIZE_LARGE;
        } else if (width >= 348) {
            return SIZE_MEDIUM;
        } else {
            return SIZE_SMALL;
        }
    }
}
