/*
 * Holds a single public boolean, enabled, that callers read and set directly.
 */
package com.minovex.business.ads;

public class AdState {
    public boolean enabled;
}
