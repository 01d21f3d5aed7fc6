/*
 * Gson-mapped experiment entry: the key it sets, its layer id, minimum app version, country
 * boundary and candidate groups. isPublished is true only when the event field equals
 * exp_published.
 */
package com.minovex.abtest.model;

import java.util.List;

public class AbExperiment {

    private String exp_id;

    private String layer_id;

    private String key;

    private String version;

    private String version_num;

    private long expired;

    /**
     * Holds the groups; AbFinalData uses the first one as the default value.
     */
    private List<AbExperimentGroup> value;

    private String event;

    private long c_time;

    private AbParamsBoundary boundary;

    public String getLayerId() {
        return layer_id;
    }

    public String getVersion() {
        return version;
    }

    public String getKey() {
        return key;
    }

    public List<AbExperimentGroup> getGroupList() {
        return value;
    }

    public AbParamsBoundary getBoundary() {
        return boundary;
    }

    public boolean isPublished() {
        return "exp_published".equals(event);
    }

}
