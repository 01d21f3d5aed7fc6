/*
 * Moves colour box open count, progress and open time between Prefs and the cloud; fields load at
 * construction.
 */
package com.minovex.cloud.params;

import com.minovex.library.base.Prefs;
import com.minovex.net.retrofit.entity.IEntity;

public class ColorProgressBoxParams implements IEntity {

    public int openBoxTimes = Prefs.getInt("color_box_open_times", 0);
    public int curProgress = Prefs.getInt("color_box_cur_progress", 0);
    /**
     * Prefs holds milliseconds but the entity carries seconds: 1,700,000,000,123 becomes
     * 1,700,000,000 here and is saved back as 1,700,000,000,000, losing the sub-second part.
     */
    public long timestamp = Prefs.getLong("color_box_open_timestamp", 0L) / 1000;

    public void saveDataToDisk() {
        Prefs.putInt("color_box_open_times", openBoxTimes);
        Prefs.putInt("color_box_cur_progress", curProgress);
        Prefs.putLong("color_box_open_timestamp", timestamp * 1000);
    }
}
