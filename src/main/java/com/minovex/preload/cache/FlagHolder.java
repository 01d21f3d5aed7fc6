/*
 * Holds one public, mutable enabled flag, with no logic of its own.
 */
package com.minovex.preload.cache;

public class FlagHolder{
    public boolean enabled;
}
