/* Stand-in for com.brinetec.android.plugin.pub.PluginSettings (payment plug-in, not served): plug-in settings kept in SharedPreferences. */
package com.brinetec.android.plugin.pub;

import android.content.Context;

public class PluginSettings {
    private static final String PREFS = "brinetec_plugin_settings";

    public static String getValue(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    /** The plug-in's server session; none is open here. */
    public static String getSessionId() {
        return "";
    }
}
