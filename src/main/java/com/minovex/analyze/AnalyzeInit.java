/*
 * Switches analytics platforms on or off and seeds them at app startup. Appsfly and Firebase are
 * always enabled, while Umeng and Rangers follow PermissionDialog.isConfirmed(). The Appsfly store
 * then receives the device id and an AttributionAnalyzer listener.
 */
package com.minovex.analyze;

import android.app.Application;

import com.minovex.business.main.PermissionDialog;
import com.minovex.common.analyze.AnalyzePlatform;
import com.minovex.common.analyze.PlatformRegistry;
import com.minovex.common.analyze.PlatformStore;
import com.minovex.library.base.DeviceUtils;

public final class AnalyzeInit {

    public static void init(Application context) {
        PlatformRegistry.setPlatformEnabled(AnalyzePlatform.Appsfly, true);
        PlatformRegistry.setPlatformEnabled(AnalyzePlatform.Firebase, true);
        PlatformRegistry.setPlatformEnabled(AnalyzePlatform.Umeng, PermissionDialog.isConfirmed());
        PlatformRegistry.setPlatformEnabled(AnalyzePlatform.Rangers, PermissionDialog.isConfirmed());

        PlatformStore.putValue(AnalyzePlatform.Appsfly, "deviceId", DeviceUtils.getDeviceId(context));
        PlatformStore.AppsflyStore.registerAppsflyListener(new AttributionAnalyzer());

    }

}
