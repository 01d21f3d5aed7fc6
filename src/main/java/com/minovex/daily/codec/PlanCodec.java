/*
 * Converts color plans to compact text and back. Within a plan, area ids are comma-separated,
 * followed by '#' and the color with its "#FF" prefix removed, and plans are joined by '|'.
 */
package com.minovex.daily.codec;

import android.text.TextUtils;

import com.minovex.daily.model.ColorPlan;

import java.util.HashSet;

public class PlanCodec {
    // Format: "area,area,...#RRGGBB|area,...#RRGGBB|..."
    public static String encodePlans(ColorPlan[] plans) {
        StringBuilder result = new StringBuilder();
        int length = plans.length;
        for (int i = 0; i < length; i++) {
            String areas = encodeAreas(plans[i].areas);
            // Example: areas {1, 2} with color "#FF00AA11" encode as "1,2#00AA11". Round trips
            // hold only for colors starting with "#FF", since decodePlans always prepends it.
            result.append(areas).append("#").append(plans[i].color.replace("#FF", ""));
            if (i != length - 1) {
                result.append("|");
            }
        }
        return result.toString();
    }

    public static ColorPlan[] decodePlans(String plan) {
        if (TextUtils.isEmpty(plan)) {
            return new ColorPlan[0];
        }
        String[] plans = plan.split("\\|");
        int length = plans.length;
        ColorPlan[] result = new ColorPlan[length];
        for (int i = 0; i < length; i++) {
            // A plan with no areas arrives as "#00AA11", which splits into an empty first part and
            // decodes to an empty set.
            String[] detail = plans[i].split("#");
            ColorPlan colorPlan = new ColorPlan();
            colorPlan.areas = decodeAreas(detail[0]);
            colorPlan.color = "#FF" + detail[1];
            result[i] = colorPlan;
        }
        return result;
    }

    private static String encodeAreas(HashSet<Integer> areas) {
        StringBuilder result = new StringBuilder();
        int size = areas.size();
        int i = 0;
        // Area order follows HashSet iteration, so equal plans may encode their ids in different
        // orders.
        for (Integer area : areas) {
            result.append(area);
            if (i != size - 1) {
                result.append(",");
            }
            i++;
        }
        return result.toString();
    }

    private static HashSet<Integer> decodeAreas(String area) {
        if (TextUtils.isEmpty(area)) {
            return new HashSet<>();
        }
        String[] areas = area.split(",");
        int length = areas.length;
        // Duplicate ids in the text collapse into one set entry.
        HashSet<Integer> areaSet = new HashSet<>();
        for (int i = 0; i < length; i++) {
            areaSet.add(Integer.valueOf(areas[i]));
        }
        return areaSet;
    }
}
