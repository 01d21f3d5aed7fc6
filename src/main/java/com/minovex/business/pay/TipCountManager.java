/*
 * Keeps two hint counters in Prefs, a free count and a paid count, and spends them free ones
 * first. consumeTip, addTipsWithSync and clearTips read the current value, write the new one back,
 * and push the new paid total to CloudUploadManager through appendHint. A change to the free count
 * alone is never uploaded. getTotalTipCount adds the two stored values.
 */
package com.minovex.business.pay;

import com.minovex.cloud.core.CloudUploadManager;
import com.minovex.library.base.Prefs;

/**
 * tips count manager
 */

public class TipCountManager {

    private final static String FREE_TIP_COUNT_KEY = "free_tip_count";

    private final static String PAYED_TIP_COUNT_KEY = "payed_tip_count";

    /**
     * Returns false and writes nothing when both counts are zero; for example, free 0 and paid 3
     * stores paid 2, uploads 2 and returns true.
     */
    public static boolean consumeTip() {
        int freeCount = getFreeTipCount();
        if (freeCount > 0) {
            Prefs.putInt(FREE_TIP_COUNT_KEY, freeCount - 1);
            return true;
        } else {
            int payedCount = getPayedTipCount();
            if (payedCount > 0) {
                payedCount--;
                Prefs.putInt(PAYED_TIP_COUNT_KEY, payedCount);
                CloudUploadManager.getInstance().appendHint(payedCount);
                return true;
            }
        }

        return false;
    }

    public static void clearTips() {
        Prefs.putInt(FREE_TIP_COUNT_KEY, 0);
        Prefs.putInt(PAYED_TIP_COUNT_KEY, 0);
        CloudUploadManager.getInstance().appendHint(0);
    }

    public static void addTips(int count) {
        addTipsWithSync(count, true);
    }

    /**
     * Count is not checked, so a negative count lowers the paid total; with sync false the new
     * total is stored locally but not uploaded.
     */
    public static void addTipsWithSync(int count, boolean sync) {
        int total = getPayedTipCount() + count;
        Prefs.putInt(PAYED_TIP_COUNT_KEY, total);
        if (sync) {
            CloudUploadManager.getInstance().appendHint(total);
        }
    }

    public static int getFreeTipCount() {
        return Prefs.getInt(FREE_TIP_COUNT_KEY, 0);
    }

    public static int getPayedTipCount() {
        return Prefs.getInt(PAYED_TIP_COUNT_KEY, 0);
    }

    public static int getTotalTipCount() {
        return getFreeTipCount() + getPayedTipCount();
    }
}
