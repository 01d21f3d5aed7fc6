/*
 * Callback told whether a DailyPreloadHelper load succeeded or failed.
 */
package com.minovex.business.daily.datahelper;

public interface DailyLoadListener {
    void loadComplete(boolean success);
}
