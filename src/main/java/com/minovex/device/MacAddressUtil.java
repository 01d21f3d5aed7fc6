/*
 * Returns the device's Wi-Fi MAC address as a colon-separated hex string, or a fixed fallback
 * string when none can be read. From Android M on, it scans the network interfaces for wlan0 and
 * formats its hardware address; earlier versions read WifiManager's connection info. Any exception
 * is printed and also ends in the fallback.
 */
package com.minovex.device;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class MacAddressUtil {

    public static String getMacAddress(Application app){
        String mac = null;
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                List<NetworkInterface> all
                        = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    // Only the interface named wlan0 is used, matched in any case. A null hardware
                    // address ends the scan with mac still null.
                    if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        break;
                    }

                    StringBuilder macText = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon, and Formatter
                        // treats a negative byte as unsigned. Example: bytes 0x0A and -1 give
                        // "0A:FF:", and "0A:FF" once the trailing colon is removed.
                        macText.append(String.format("%02X:",b));
                    }

                    // An empty address leaves an empty string, which the fallback below replaces.
                    if (macText.length() > 0) {
                        macText.deleteCharAt(macText.length() - 1);
                    }
                    mac = macText.toString();
                    break;
                }
            }else{
                WifiManager wifiMan = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                if (wifiInfo != null){
                    mac = wifiInfo.getMacAddress();
                }
            }


        }catch (Exception e){
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(mac)){
            mac = "02:00:00:00:00:00";
        }
        return mac;
    }
}
