package com.minovex.business.main;

import com.minovex.abtest.AbTestHelper;

/**
 * Values are fixed once, when the class is first loaded. With isNetworkCacheOnly false,
 * categoryTab is -1 and isEnabled() returns false.
 */
public class AbVariants {

    public static int libraryTab;
    public static int categoryTab = -1;
    public static int dailyTab = 1;
    public static int myWorkTab = 2;


    static {
        if (AbTestHelper.getInstance().isNetworkCacheOnly()) {
            libraryTab = 0;
            categoryTab = 1;
            dailyTab = 2;
            myWorkTab = 3;
        } else {
            libraryTab = 0;
            categoryTab = -1;
            dailyTab = 1;
            myWorkTab = 2;
        }
    }

    public static boolean isEnabled() {
        return categoryTab >= 0;
    }
}
