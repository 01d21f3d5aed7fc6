/*
 * Callback that UserRightsManager runs after fetching remote rights or clearing them.
 */
package com.minovex.cloud.user;

public interface UserRightsObserver {
    void fetchComplete();
}
