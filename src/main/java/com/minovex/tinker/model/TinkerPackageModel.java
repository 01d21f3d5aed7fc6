package com.minovex.tinker.model;

import java.util.List;

/**
 * Answer of /paint/v1/misc/hot_update: the hot patches on offer, newest first.
 */
public class TinkerPackageModel {

    private List<PackageListModel> packageList;

    public List<PackageListModel> getPackageListModelList() {
        return packageList;
    }

    public static class PackageListModel {
        /** Where the patch file is downloaded from. */
        private String url;
        /** Upload time of the patch (seconds); it tells a new patch from the installed one. */
        private String time;

        public String getUrl() {
            return url;
        }

        public String getTime() {
            return time;
        }
    }
}
