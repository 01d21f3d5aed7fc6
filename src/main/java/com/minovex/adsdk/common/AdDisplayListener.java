package com.minovex.adsdk.common;

import com.minovex.adsdk.common.util.AdErrorCode;

/**
 * Outcome of the sdk init and of the config price requests; every event is optional.
 */
public interface AdDisplayListener {

    default void onSuccess() {
    }

    default void onError(AdErrorCode errorCode) {
    }

    default void requestPrice() {
    }

    default void onInitSuccess() {
    }

    default void onInitFailed(AdErrorCode errorCode) {
    }
}
