/*
 * Finds the device's local IP address as a string so the debug server URL can point at it. A
 * connected mobile network is checked first, and its address is found by scanning network
 * interfaces. Otherwise a connected Wi-Fi network's address is taken from WifiManager and
 * converted from its packed int form.
 */
package com.minovex.debug.httpserver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtils {
    @SuppressLint("MissingPermission")
    public static String getLocalIpAddress(Context context) {
        // Stays empty when neither network is connected or when any lookup throws. The mobile
        // branch can also yield null when no interface address passes the check.
        String addr = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService
                    (Context.CONNECTIVITY_SERVICE);
            // Status of Mobile Network
            NetworkInfo mNetwork = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Status of Wifi Network
            NetworkInfo wNetwork = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (mNetwork != null && mNetwork.isConnected()) {
                // Data connection is available
                // Get mobile ip address
                addr = getSiteLocalAddress();
            } else if (wNetwork != null && wNetwork.isConnected()) {
                // Wifi Connection is available
                // Get Wifi ip address
                addr = intToIpString(((WifiManager) context.getApplicationContext().getSystemService
                        (Context
                                .WIFI_SERVICE)).getConnectionInfo()
                        .getIpAddress());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return addr;
    }

    /**
     * The lowest byte is written first, so 0x0100A8C0 splits into C0, A8, 00, 01 and gives
     * 192.168.0.1.
     */
    private static String intToIpString(int ipInt) {
        StringBuilder builder = new StringBuilder();
        builder.append(ipInt & 0xFF).append(".");
        builder.append((ipInt >> 8) & 0xFF).append(".");
        builder.append((ipInt >> 16) & 0xFF).append(".");
        builder.append((ipInt >> 24) & 0xFF);
        return builder.toString();
    }

    /**
     * Get the first non-loopback address that passes the address check
     *
     * @return address or null
     */
    private static String getSiteLocalAddress() {
        try {
            // Order follows the system's enumeration of interfaces and then of each interface's
            // addresses, so with several usable addresses the result depends on that order. A
            // SocketException is logged and treated like no match.
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list
                        (intf.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress()) {
                        String hostAddress = inetAddress.getHostAddress();
                        if (IpAddressValidator.isValid
                                (hostAddress)) {
                            return hostAddress;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("localip", ex.toString());
        }
        return null;
    }
}
