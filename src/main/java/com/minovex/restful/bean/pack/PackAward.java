/*
 * Gson data holder with one string read from JSON key finalPic; PackInfo holds it as its award
 * field.
 */
package com.minovex.restful.bean.pack;

import com.google.gson.annotations.SerializedName;

public class PackAward {
    @SerializedName("finalPic") private String finalPic;

    public String getFinalPic() {
        return finalPic;
    }

    public void setFinalPic(String finalPic) {
        this.finalPic = finalPic;
    }
}
