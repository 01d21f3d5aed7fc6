/*
 * Looks up views by id and returns null instead of throwing when the parent or activity is null or
 * the lookup fails.
 */
package com.minovex.library.base;

import android.app.Activity;
import android.view.View;

public class ViewUtils {
    /**
     * A view whose type differs from the caller's T fails with ClassCastException at the caller,
     * outside this catch.
     */
    public static <T extends View> T findViewSafe(View parent, int id) {
        if (parent == null) return null;
        try {
            return parent.findViewById(id);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T extends View> T findActivityViewSafe(Activity activity, int id){
        if (activity == null) return null;
        try {
            return activity.findViewById(id);
        } catch (Exception e) {
            return null;
        }
    }
}
