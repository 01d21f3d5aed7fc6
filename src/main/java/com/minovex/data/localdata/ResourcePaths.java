/*
 * Builds the asset paths for one picture's resources by appending a fixed name such as center,
 * plan, png or region to the directory given at construction.
 */
package com.minovex.data.localdata;

public class ResourcePaths {
    private final String localDir;

    /**
     * Every getter adds its own slash, so localDir should have none at the end;
     * LocalDataSourceImpl passes locald followed by the id.
     */
    public ResourcePaths(String localDir) {
        this.localDir = localDir;
    }

    public String getCenterPath() {
        return localDir + "/center";
    }

    public String getPdfPath() {
        return localDir + "/pdf";
    }

    public String getPlanPath() {
        return localDir + "/plan";
    }

    public String getPngPath() {
        return localDir + "/png";
    }

    public String getRegionPath() {
        return localDir + "/region";
    }

    public String getInfoPath() {
        return localDir + "/info";
    }
    
    public String getColoredPath() {
        return localDir + "/colored";
    }
}
