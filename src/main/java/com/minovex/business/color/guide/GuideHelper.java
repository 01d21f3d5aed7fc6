/*
 * Reads a stored boolean preference to report whether the guide was shown; an unset value counts
 * as not shown.
 */
package com.minovex.business.color.guide;

import com.minovex.library.base.Prefs;

public class GuideHelper {
    private static final String TAG = "GuideHelper";
    private static final String GUIDE_SHOWED_KEY = "guide_showed";

    public static boolean isGuideShown() {
        return Prefs.getBoolean(GUIDE_SHOWED_KEY, false);
    }

}
