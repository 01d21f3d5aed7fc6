/* Stand-in for the AnyThink ad mediation SDK (not served): it loads no ad and reports no fill. */
package com.anythink.core.api;

/** An ad error. */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getDesc() {
        return message;
    }

    public static AdError noFill() {
        return new AdError("no fill");
    }
}
