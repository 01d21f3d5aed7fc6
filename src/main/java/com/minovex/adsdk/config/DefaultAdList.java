/*
 * Builds a fixed JSON array of five ad entries, each with id, platform, ecpm and cpc as strings,
 * and returns it as text.
 */
package com.minovex.adsdk.config;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultAdList {

    /**
     * Builds a new string on each call; if a put throws, the entries added so far are still
     * returned.
     */
    public static String getDefaultAds() {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject object;

            object = new JSONObject();
            object.put("id", "YOUR_FACEBOOK_PLACEMENT_ID");
            object.put("platform", "facebook");
            // ecpm and cpc are stored as strings, not numbers, so readers must parse them.
            object.put("ecpm", "100000");
            object.put("cpc", "1000");
            jsonArray.put(object);

            object = new JSONObject();
            object.put("id", "VID_HD_16_9_15S_LINK#YOUR_PLACEMENT_ID");
            object.put("platform", "facebook");
            object.put("ecpm", "200000");
            object.put("cpc", "2000");
            jsonArray.put(object);

            object = new JSONObject();
            object.put("id", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            object.put("platform", "admob");
            object.put("ecpm", "9000");
            object.put("cpc", "9000");
            jsonArray.put(object);

            object = new JSONObject();
            object.put("id", "YOUR_MINTEGRAL_UNIT_ID");
            object.put("platform", "mintegral");
            object.put("ecpm", "100");
            object.put("cpc", "100");
            jsonArray.put(object);

            object = new JSONObject();
            object.put("id", "ca-app-pub-3940256099942544/1033173712");
            object.put("platform", "admob");
            object.put("ecpm", "50");
            object.put("cpc", "50");
            jsonArray.put(object);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }


}
