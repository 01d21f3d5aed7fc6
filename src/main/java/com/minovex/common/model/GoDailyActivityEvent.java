package com.minovex.common.model;

/**
 * Opens an activity or pack screen: the activity key (theme id), the pack id, the pack type and
 * whether it came from a URI deep link.
 */
public class GoDailyActivityEvent {
    public String activityKey;
    public String id;
    public String packType;
    public boolean fromLink;

    public GoDailyActivityEvent(String activityKey, String id, String packType, boolean fromLink) {
        this.activityKey = activityKey;
        this.id = id;
        this.packType = packType;
        this.fromLink = fromLink;
    }
}
