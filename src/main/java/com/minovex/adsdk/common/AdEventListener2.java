package com.minovex.adsdk.common;

import android.os.Bundle;

/**
 * Receives the analytics events an adapter raises for one unit.
 */
public interface AdEventListener2 {
    void onEvent(String unitId, String eventName, Bundle bundle);
}
