/*
 * Supplies a persistent random group id for the install, creating it on first request and reusing
 * the stored value afterward.
 */
package com.minovex.adsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Random;

public class GroupIdProvider {

    private static final String GROUP_ID_KEY = "adsdk_groupid";
    private static SharedPreferences preferences;

    /**
     * Generated once and stored in the "minovex_adconfig" preferences. The preferences from the
     * first context passed in are cached for later calls.
     */
    public static String getGroupId(Context context) {
        try {
            if (preferences == null) {
                preferences = context.getSharedPreferences("minovex_adconfig", Context.MODE_PRIVATE);
            }
            String groupId = preferences.getString(GROUP_ID_KEY, "");
            // A missing or empty value means no id exists yet, so a new one is generated and saved
            // asynchronously with apply.
            if (TextUtils.isEmpty(groupId)) {
                groupId = generateGroupId();
                preferences.edit().putString(GROUP_ID_KEY, groupId).apply();
            }
            return groupId;
        }
        catch (Exception ex){
            ex.printStackTrace();
            // On any failure a fresh id is returned without being stored, so repeated failures
            // give different ids.
            return generateGroupId();
        }
    }

    private static String generateGroupId() {
        // A uniform value from 0 to 999999999, as a decimal string.
        return String.valueOf(new Random().nextInt(1000000000));
    }
}
