/*
 * Converts a map of cell keys to center points into pipe-separated text and back into a
 * SparseArray.
 */
package com.minovex.daily.codec;

import android.text.TextUtils;
import android.util.SparseArray;

import com.minovex.color.fill.data.CenterEntry;

import java.util.Map;

public class CellMapCodec {
    // Format: "key,x,y,size|key,x,y,size|..."
    public static String encodeCells(Map<Integer, CenterEntry> map) {
        // Each entry is written as key,x,y,radius; for example key 3 at (10, 20) with radius 5
        // gives "3,10,20,5". Entry order follows the map's iteration, and an empty map gives "".
        StringBuilder result = new StringBuilder();
        int size = map.size();
        int i = 0;
        for (Map.Entry<Integer, CenterEntry> entry : map.entrySet()) {
            CenterEntry value = entry.getValue();
            result.append(entry.getKey()).append(",")
                    .append(value.x).append(",")
                    .append(value.y).append(",")
                    .append(value.radius);
            if (i != size - 1) {
                result.append("|");
            }
            i++;
        }
        return result.toString();
    }

    public static SparseArray<CenterEntry> decodeCells(String center) {
        // Null or empty text gives an empty array.
        if (TextUtils.isEmpty(center)) {
            return new SparseArray<>();
        }
        String[] cells = center.split("\\|");
        SparseArray<CenterEntry> map = new SparseArray<>(cells.length);
        for (String cell : cells) {
            String[] detail = cell.split(",");
            // Each cell must hold four integer fields or parsing throws; a repeated key keeps the
            // later cell.
            int key = Integer.valueOf(detail[0]);
            int x = Integer.valueOf(detail[1]);
            int y = Integer.valueOf(detail[2]);
            int size = Integer.valueOf(detail[3]);
            map.put(key, new CenterEntry(x, y, size));
        }
        return map;
    }
}
