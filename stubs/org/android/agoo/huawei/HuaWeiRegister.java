/* Stand-in for org.android.agoo.huawei.HuaWeiRegister (Umeng's Huawei push channel, not served): no vendor channel here, so registering does nothing. */
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
