/*
 * Stand-in for com.bun.miitmdid.core.MdidSdkHelper (the MSA OAID SDK, a vendor AAR no registry
 * serves), written from the app's caller: no device-id provider exists here, so the listener is
 * told at once that OAID is not supported.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(false, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return false;
            }

            @Override
            public String getOAID() {
                return "";
            }
        });
        return 0;
    }
}
