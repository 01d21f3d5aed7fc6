/*
 * Produces random 32-character hex IDs from UUIDs with the hyphens stripped.
 */
package com.minovex.preload.util;

import java.util.UUID;

public class IdGenerator {

    public static String generateId() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
}
