/*
 * Gson entity holding a list of paint ids under the JSON key "paint_id_list".
 */
package com.minovex.business.color.draw.preview.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaintIdListModel {
    @SerializedName("paint_id_list")
    private List<String> paintIds;

    public List<String> getPaintIds() {
        return paintIds;
    }

    public void setPaintIds(List<String> paintIds) {
        this.paintIds = paintIds;
    }
}
