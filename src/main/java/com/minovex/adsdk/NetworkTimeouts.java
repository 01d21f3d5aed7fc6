/*
 * Package-wide connect and read timeouts in milliseconds, mutable by other classes in the package.
 */
package com.minovex.adsdk;

class NetworkTimeouts {

    static int connectTimeoutMillis = 25000;
    static int readTimeoutMillis = 60000;
}
