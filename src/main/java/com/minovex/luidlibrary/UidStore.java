/*
 * Declares a contract for saving and reading back a single UID string.
 */
package com.minovex.luidlibrary;

public interface UidStore {
    void saveUID(String uid);

    String getUID();
}
