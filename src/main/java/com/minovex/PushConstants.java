/*
 * Holds two permission name strings as public constants inside the nested Permissions class.
 */
package com.minovex;

public final class PushConstants {

    public static final class Permissions {

        public static final String C2D_MESSAGE_PERMISSION = "com.minovex.letu.mi.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.minovex.letu.mi.permission.MIPUSH_RECEIVE";
    }
}
