package com.minovex.business.pay;

import com.minovex.library.base.Prefs;

/**
 * What the user has paid so far, as the purchase screens record it.
 */
public class PayManager {

    public static final String STATUS_CHARGE = "charge_user";
    public static final String STATUS_PURCHASE = "purchase_user";
    public static final String STATUS_FREE = "free_user";

    /**
     * "charge_user" after coins were bought with money, "purchase_user" after something was
     * bought with coins, otherwise "free_user".
     */
    public static String getPayStatus() {
        if (Prefs.getBoolean(STATUS_CHARGE, false)) {
            return STATUS_CHARGE;
        }
        if (Prefs.getBoolean(STATUS_PURCHASE, false)) {
            return STATUS_PURCHASE;
        }
        return STATUS_FREE;
    }
}
