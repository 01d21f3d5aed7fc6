/*
 * Callback contract with a readiness check and a share action.
 */
package com.minovex.business.callback;

public interface ShareCallback {

    void onShare();

    boolean isReady();

}
