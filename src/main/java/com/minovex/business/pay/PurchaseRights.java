/*
 * Reports whether the ad-free and watermark-free rights are in effect by asking UserRightsManager,
 * and an active daily-treasure remove-ad effect also counts as ad-free.
 */
package com.minovex.business.pay;

import com.minovex.business.color.treasure.DailyTreasureManager;
import com.minovex.cloud.user.UserRightsManager;

public class PurchaseRights {


    public static boolean hasNoAdBought() {
        if (DailyTreasureManager.getInstance().isRemoveAdActive()){
            return true;
        }
        return UserRightsManager.INSTANCE.isNoAdBought();
    }

    public static boolean hasNoWatermarkBought() {
        return UserRightsManager.INSTANCE.isNoWatermarkBought();
    }
}
