/* Stand-in for com.brinetec.android.plugin.PluginContextHolder (payment plug-in, not served): the application context. */
package com.brinetec.android.plugin;

import android.content.Context;

public class PluginContextHolder {

    /** The running application, as the framework's ActivityThread knows it. */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
