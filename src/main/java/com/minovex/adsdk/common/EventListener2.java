package com.minovex.adsdk.common;

import android.os.Bundle;

/**
 * Receives the sdk's analytics events.
 */
public interface EventListener2 {
    void onEvent(String eventName, Bundle bundle);
}
