/*
 * Declares four load-status constants: success, no network, failed, started.
 */
package com.minovex.business.color.draw.ImageResource;

public enum ResourceStatus {
    LOAD_SUCCESS, LOAD_NO_NET, LOAD_FAILED, LOAD_START
}
