/*
 * Carries no data beyond the base achievement event.
 */
package com.minovex.data.userachieve.event;

import com.minovex.data.userachieve.AchieveEventData;

public class EmptyEventData extends AchieveEventData {
    public EmptyEventData() {
    }
}
