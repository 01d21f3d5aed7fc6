package com.minovex.common.model;

/**
 * A change of the favorite (collected) pictures. Types: 1 removed, 3 added, 2/4 the remove/add
 * request failed, 5/6 the queried state is collected/not collected, 7 refresh the list.
 */
public class ImageCollectEvent {
    private final int eventType;

    public ImageCollectEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
