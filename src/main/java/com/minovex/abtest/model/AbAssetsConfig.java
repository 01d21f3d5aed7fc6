/*
 * Gson-mapped A/B config root: the layer list and the experiment list, whose JSON field is params.
 */
package com.minovex.abtest.model;

import java.util.List;

public class AbAssetsConfig {

    private List<AbLayer> layers;

    private List<AbExperiment> params;

    public List<AbLayer> getLayers() {
        return layers;
    }

    public List<AbExperiment> getExperimentList() {
        return params;
    }
}
