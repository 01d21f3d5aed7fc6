/*
 * One experiment variant: the tag compared with layer bucket labels and the value it contributes.
 */
package com.minovex.abtest.model;

public class AbExperimentGroup {

    private String name;
    private Object value;
    private String tag;
    private int index;

    public Object getValue() {
        return value;
    }

    public String getTag() {
        return tag;
    }

}
