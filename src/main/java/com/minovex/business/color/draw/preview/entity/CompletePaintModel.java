/*
 * Response entity whose Gson field "paint_list" carries a list of completed paint records.
 */
package com.minovex.business.color.draw.preview.entity;

import com.google.gson.annotations.SerializedName;
import com.minovex.business.setting.clearcache.model.ColorDrawCompleteModel;
import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;

public class CompletePaintModel implements IEntity {
    @SerializedName("paint_list")
    private List<ColorDrawCompleteModel> paintList;

    public List<ColorDrawCompleteModel> getPaintList() {
        return paintList;
    }

    public void setPaintList(List<ColorDrawCompleteModel> paintList) {
        this.paintList = paintList;
    }
}
