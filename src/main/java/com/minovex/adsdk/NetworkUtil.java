/*
 * Reports whether the device has a connected network and answers true whenever it cannot find out.
 */
package com.minovex.adsdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;


public class NetworkUtil {
    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable(Context context) {
        // Starts as true, so when the app lacks ACCESS_NETWORK_STATE the result stays "available"
        // and the network is never queried.
        boolean isAvailable = true;
        try {
            ConnectivityManager connManager  = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // The permission is checked through PackageManager first, so getActiveNetworkInfo is
            // only called when the permission is granted.
            boolean hasPermission = context.getPackageManager().checkPermission(Manifest.permission.ACCESS_NETWORK_STATE,
                    context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            if(hasPermission){
                NetworkInfo info = connManager.getActiveNetworkInfo();
                // A null NetworkInfo, meaning no active network, gives false, and so does a
                // network that is not connected.
                isAvailable = info !=null && info.isConnected();
            }
        } catch (Exception e) {
            AdLog.logError("NetworkUtil","get network state error");
            // Any exception also yields true, for example a null context.
            isAvailable =true ;
        }
        return isAvailable;
    }
}
