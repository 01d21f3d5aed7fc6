/* Stand-in for the AnyThink ad mediation SDK (not served): it loads no ad and reports no fill. */
package com.anythink.core.b;

/** An ad error. */
public class p {
    private final String message;

    public p(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public static p noFill() {
        return new p("no fill");
    }
}
