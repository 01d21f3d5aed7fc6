/*
 * Passes a device id to a callback: the OAID from MdidSdkHelper on API levels above P, otherwise
 * the IMEI from DeviceUtils. The callback receives only non-empty ids. Unsupported devices, empty
 * ids and exceptions end without any callback, so callers are not told of failure.
 */
package com.minovex.device;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.minovex.library.base.DeviceUtils;

public class OaidHelper {

    /**
     * 读取Oaid（Android 10以下读取IMEI）
     * @param callback 读取完成后的回调方法
     */
    public static void requestOaid(Application context, DeviceIdCallback callback) {
        if (callback == null) {
            return;
        }
        // Above P means Android 10 and later. The id comes through the listener given to InitSdk;
        // an exception during init is printed and swallowed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P ){
            try {
                MdidSdkHelper.InitSdk(context, true, (isSupport, idSupplier) -> {
                    onOaidSupplied(callback, isSupport, idSupplier);
                });
            } catch (Exception e){
                e.printStackTrace();
            }
        }else{
            String imei = DeviceUtils.getImei(context);
            if (!TextUtils.isEmpty(imei)){
                // false marks the id as an IMEI, which AdActivateReporter sends as its imei
                // parameter.
                callback.getDeviceIdSuccess(false, imei);
            }
        }

    }

    private static void onOaidSupplied(DeviceIdCallback callback, boolean isSupport, IdSupplier idSupplier) {
        try {
            // isSupport is ignored; support is judged only by idSupplier.isSupported().
            if (idSupplier != null && idSupplier.isSupported()) {
                String oaid = idSupplier.getOAID();
                if (!TextUtils.isEmpty(oaid)) {
                    callback.getDeviceIdSuccess(true, oaid);
                }

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    public interface DeviceIdCallback {
        void getDeviceIdSuccess(boolean isOaid, String deviceId);
    }
}
