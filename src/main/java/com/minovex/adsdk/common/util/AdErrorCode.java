/*
 * Error reasons with a readable name; msg starts equal to the name and is rebuilt by each with*
 * call.
 */
package com.minovex.adsdk.common.util;

/**
 * Why a load or show of the ad sdk did not succeed; the with* calls attach a detail to the message.
 */
public enum AdErrorCode {
    NO_FILL("no fill"),
    NO_AD_AVAILABLE("no ad available"),
    NO_AD_UNITS("no ad units"),
    LOADING("loading"),
    REQUESTING("requesting"),
    TIMEOUT("timeout"),
    ALL_FAILED("all failed"),
    NO_VALID_AD("no valid ad"),
    INTERNAL_ERROR("internal error"),
    NO_RETRY_ERROR("no retry error"),
    LOAD_TOO_FREQUENTLY("load too frequently"),
    NOT_COUNTED_ERROR("not counted error"),
    IGNORED_ERROR("ignored error"),
    SPLASH_EXCLUDED("splash excluded"),
    INIT_FAIL("init fail"),
    ADAPTER_NOT_FOUND("adapter not found"),
    CHANNEL_IGNORED_ERROR("channel ignored error"),
    CHANNEL_IGNORED_FAILURE("channel ignored failure");

    private final String name;
    /**
     * Stored on the constant itself, so a detail set by one with* call stays visible to every
     * later user of that constant until another with* call replaces it.
     */
    private String msg;

    AdErrorCode(String name) {
        this.name = name;
        this.msg = name;
    }

    public String getMsg() {
        return msg;
    }

    public AdErrorCode withMessage(String message) {
        // Each with* call rebuilds msg from the name rather than appending. For NO_FILL:
        // withMessage("x") gives "no fill: x", withTag("t") gives "t no fill", and
        // withPlatform("admob") gives "no fill (admob)".
        msg = name + ": " + message;
        return this;
    }

    public AdErrorCode withTag(String tag) {
        msg = tag + " " + name;
        return this;
    }

    public AdErrorCode withPlatform(String platform) {
        msg = name + " (" + platform + ")";
        return this;
    }
}
