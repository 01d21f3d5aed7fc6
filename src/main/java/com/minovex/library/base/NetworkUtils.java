/*
 * Reports connectivity state, the local IP address, the SIM operator name and a coarse connection
 * class. The three boolean checks get the ConnectivityManager from the passed Context but check
 * ACCESS_NETWORK_STATE against AppContextHolder's context. They return false when that permission
 * is missing or when anything throws, including a null holder context. getLocalIpAddress chooses
 * its source by connection: interface enumeration through findLocalHostAddress on mobile, or the
 * Wi-Fi integer address through intToIpString on Wi-Fi. getNetworkType maps the current connection
 * to one of the NETWORK_ constants.
 */
package com.minovex.library.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.common.log.Logger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Iterator;

/**
 * Description: 网络相关工具类
 */

public class NetworkUtils {
    /**
     * Values returned by getNetworkType. NETWORK_OTHER covers every cellular type not listed
     * there, including unknown.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_OTHER = 5;

    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager)
                    context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            // The permission is checked first because getActiveNetworkInfo requires
            // ACCESS_NETWORK_STATE; without it the method returns false instead of failing.
            boolean permission = AppContextHolder.getContext()
                    .getPackageManager()
                    .checkPermission(Manifest.permission.ACCESS_NETWORK_STATE,
                            AppContextHolder.getContext().getPackageName()) ==
                    PackageManager.PERMISSION_GRANTED;
            if (permission) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                // A connected network is enough here; isNetworkAvailable also requires
                // isAvailable.
                return info != null && info.isConnected();
            }
            return false;
        } catch (Exception e) {
            Logger.error("BaseManager", "get network state error");
            return false;
        }
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager)
                    context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean permission = AppContextHolder.getContext()
                    .getPackageManager()
                    .checkPermission(Manifest.permission.ACCESS_NETWORK_STATE,
                            AppContextHolder.getContext().getPackageName()) ==
                    PackageManager.PERMISSION_GRANTED;
            if (permission) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                // Stricter than isNetworkConnected: the active network must also report
                // isAvailable.
                return info != null && info.isConnected() && info.isAvailable();
            }
            return false;
        } catch (Exception e) {
            Logger.error("BaseManager", "get network state error");
            return false;
        }
    }

    @SuppressLint("MissingPermission")
    public static boolean isWifiConnected(Context context) {

        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean permission = AppContextHolder.getContext()
                    .getPackageManager()
                    .checkPermission(Manifest.permission.ACCESS_NETWORK_STATE,
                            AppContextHolder.getContext().getPackageName()) ==
                    PackageManager.PERMISSION_GRANTED;
            if (permission) {
                // Asks for the Wi-Fi network directly rather than the active one; a null result
                // throws into the catch, which returns false.
                NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                return info.isConnected();
            }
            return false;
        } catch (Exception e) {
            Logger.error("BaseManager", "get wifi state error");
            return false;
        }
    }

    @SuppressLint("MissingPermission")
    public static String getLocalIpAddress() {
        String ip = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileNetworkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetworkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Mobile data takes precedence when both report connected. On this path ip can become
            // null if findLocalHostAddress finds nothing, rather than the empty default.
            if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {
                ip = findLocalHostAddress();
                Logger.error(ip);
            } else if (wifiNetworkInfo.isConnected()) {
                WifiManager wifiManager = (WifiManager) AppContextHolder.getContext().getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress(); // 获取32位整型IP地址
                ip = intToIpString(ipAddress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Treats the lowest byte as the first octet, so 0x0100A8C0 gives 192.168.0.1. The mask on the
     * last term also clears sign bits that the arithmetic shift brings in.
     */
    private static String intToIpString(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    private static String findLocalHostAddress() {
        try {
            // Returns the first non-loopback address that IpUtils.isValidIp accepts, in interface
            // then address enumeration order. Returns null when none passes or when enumeration
            // throws SocketException.
            for (Iterator i = Collections.list(NetworkInterface.getNetworkInterfaces())
                    .iterator(); i.hasNext(); ) {
                NetworkInterface ni = (NetworkInterface) i.next();
                for (Iterator ii = Collections.list(ni.getInetAddresses()).iterator();
                     ii.hasNext(); ) {
                    InetAddress address = (InetAddress) ii.next();
                    if (!address.isLoopbackAddress()) {
                        String localip = address.getHostAddress();
                        //筛选掉不相关的ip
                        if (IpUtils.isValidIp(localip)) {
                            return localip;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("localip", ex.toString());
        }
        return null;
    }

    /**
     * Get simOperatorName
     *
     * @return simOperatorName
     */
    public static String getSimOperatorName(Context context) {
        // Unlike the connectivity checks, this method has no catch, so any exception from the
        // lookup reaches the caller.
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimOperatorName();
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as no connection.
        if (connectivityManager == null) {
            return NETWORK_NONE;
        }

        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Without an active network that reports available, the result is NETWORK_NONE before
        // Wi-Fi or cellular is examined.
        if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
            return NETWORK_NONE;
        }

        // Wifi
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi counts while still CONNECTING, and it is checked before cellular, so a device with
        // both reports NETWORK_WIFI.
        if (wifiInfo != null) {
            NetworkInfo.State state = wifiInfo.getState();
            if (state != null) {
                if (state == NetworkInfo.State.CONNECTED ||
                        state == NetworkInfo.State.CONNECTING) {
                    return NETWORK_WIFI;
                }
            }
        }

        // If not Wifi, then check the type by cellular network info
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        // Reached only when Wi-Fi is neither connected nor connecting. The radio type then decides
        // the class: NETWORK_TYPE_HSPAP gives NETWORK_3G, and only NETWORK_TYPE_LTE gives
        // NETWORK_4G.
        int networkType = telephonyManager.getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS://2G
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS://3G
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE://4G
                return NETWORK_4G;
            default:
                return NETWORK_OTHER;
        }
    }
}
