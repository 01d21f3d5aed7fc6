package com.minovex.business.main;

import com.minovex.abtest.AbTestHelper;

/**
 * Values are fixed once, when the class is first loaded. With isNetworkCacheOnly false, variantOne
 * is -1 and isEnabled() returns false.
 */
public class AbVariants {

    public static int variantZero;
    public static int variantOne = -1;
    public static int variantTwo = 1;
    public static int variantThree = 2;


    static {
        if (AbTestHelper.getInstance().isNetworkCacheOnly()) {
            variantZero = 0;
            variantOne = 1;
            variantTwo = 2;
            variantThree = 3;
        } else {
            variantZero = 0;
            variantOne = -1;
            variantTwo = 1;
            variantThree = 2;
        }
    }

    public static boolean isEnabled() {
        return variantOne >= 0;
    }
}
