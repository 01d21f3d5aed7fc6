package com.minovex.business.setting.clearcache.model;

/**
 * A completed picture kept on the server: its id and the address of its finished image.
 */
public class ColorDrawCompleteModel {

    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
