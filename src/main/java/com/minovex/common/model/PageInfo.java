/*
 * Describes a page by a type from TYPE_1 to TYPE_4 plus a title and a subtitle, all readable and
 * settable through accessors.
 */
package com.minovex.common.model;

public class PageInfo {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;

    private int type;

    private String title;

    private String subtitle;

    /**
     * Leaves type at 0, which matches none of the TYPE constants, and leaves title and subtitle
     * null.
     */
    public PageInfo() {
    }

    public PageInfo(int t) {
        type = t;
    }

    public PageInfo(int type, String title, String subtitle) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
