/*
 * Turns text references of the form R.string.name or R.drawable.name into values from the app's
 * own package by looking resource identifiers up by name.
 */
package com.minovex.data.userachieve.datastore;

import android.content.Context;

public class ResourceHelper {
    public static String resolveStringRef(Context context, String raw) {
        if (raw.startsWith("R.string.")) {
            String name = raw.substring("R.string.".length());
            int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
            if (id != 0) {
                return context.getResources().getString(id);
            }
        }
        return raw;
    }

    public static String getStringByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id != 0) {
            return context.getResources().getString(id);
        }
        // Unlike resolveStringRef, no prefix is expected, and an unknown name comes back unchanged
        // so callers always get displayable text.
        return name;
    }

    public static int resolveDrawableRef(Context context, String raw) {
        if (raw.startsWith("R.drawable.")) {
            String name = raw.substring("R.drawable.".length());
            int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (id != 0) {
                return id;
            }
        }
        // Returns 0 both for text without the prefix and for unknown names; getIdentifier also
        // reports a missing resource as 0, so callers test for 0.
        return 0;
    }
}
