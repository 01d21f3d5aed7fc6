package com.minovex.data.userachieve;

import android.text.TextUtils;

/**
 * Base of the data handed to achievement tasks with an event; the events are named in the
 * "event" field of achieve.json by their lower-case enum names.
 */
public class AchieveEventData {

    public enum AchieveEvent {
        NONE, COLORED, DAILY_ACTIVE, WATCHAD, SHARE
    }

    public static AchieveEvent parseEvent(String name) {
        if (!TextUtils.isEmpty(name)) {
            for (AchieveEvent event : AchieveEvent.values()) {
                if (event.name().equalsIgnoreCase(name)) {
                    return event;
                }
            }
        }
        return AchieveEvent.NONE;
    }

    public static String getEventName(AchieveEvent event) {
        return event == null ? "" : event.name().toLowerCase();
    }
}
