/*
 * Produces copies of a Lottie JSON whose layers array holds only chosen entries, in the order the
 * indexes are given.
 */
package com.minovex.business.color.draw.lottie;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LayerJson {
    private JSONObject json;

    LayerJson(String json) throws JSONException {
        this.json = new JSONObject(json);
    }

    String buildSubset(List<Integer> layers) throws JSONException {
        JSONArray array = json.getJSONArray("layers");
        JSONArray results = new JSONArray();
        for (Integer index : layers) {
            // An index past the end of the array makes get throw JSONException, which aborts the
            // whole subset.
            results.put(array.get(index));
        }
        // Copying through toString leaves the stored JSON whole for later subsets.
        JSONObject object = new JSONObject(json.toString());
        object.put("layers", results);
        return object.toString();
    }

    public static String subsetJson(String json, int[] indexes) throws JSONException {
        JSONObject obj = new JSONObject(json);
        JSONArray array = obj.getJSONArray("layers");
        JSONArray results = new JSONArray();
        // For example, layers [A, B, C] with indexes [2, 0] give [C, A].
        for (int index : indexes) {
            results.put(array.get(index));
        }
        obj.put("layers", results);
        return obj.toString();
    }
}
