/*
 * Carries a single count value with an achievement event.
 */
package com.minovex.data.userachieve.event;

import com.minovex.data.userachieve.AchieveEventData;

public class CountEventData extends AchieveEventData {
    public int count;

    public CountEventData() {
    }
}
