package com.minovex.adsdk.common;

import org.json.JSONObject;

/**
 * Bidding results an adapter reports for a unit.
 */
public interface AdEventListener {
    void bidderTokenLoadSuccess(JSONObject jsonBody);

    void bidderLoadSuccess(JSONObject jsonBody);

    void bidderShow(JSONObject jsonBody);
}
