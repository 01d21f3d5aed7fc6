/*
 * Produces the final A/B result, a tag string plus a key-to-value map. It does this either by
 * merging two JSON snapshots or by evaluating the bundled config for one user.
 * createFromAssetsData keeps at most one experiment per key that fits the app version and SIM
 * country. It then hashes layer id plus user id into an index 0–99 into the layer's bucket labels
 * and takes the group whose tag equals that label. Unpublished experiments, and those whose layer
 * matched but no group did, get their first group's value.
 */
package com.minovex.abtest.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.minovex.abtest.util.AbUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbFinalData {

    private String abTestTag;

    private Map<String, Object> data = new HashMap<>();

    public String getAbTestTag() {
        return abTestTag;
    }

    public Map<String, Object> getData() {
        return data;
    }

    /**
     * Parse failures are printed and treated as null, and if either side is null the other is
     * returned as is, possibly null. Otherwise the local object is returned with toMerge's tag,
     * and toMerge's entries overwrite local ones.
     */
    public static AbFinalData createFrom(Gson gson, String local, String toMerge) {
        AbFinalData me = null;
        AbFinalData toMergeData = null;
        try {
            me = gson.fromJson(local, AbFinalData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            toMergeData = gson.fromJson(toMerge, AbFinalData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 以线上的数据为准
        if (me == null) {
            return toMergeData;
        }
        if (toMergeData == null) {
            return me;
        }

        me.abTestTag = toMergeData.abTestTag;
        Map<String, Object> merge = me.data;
        // Mutates the local map in place: local {a:1, b:2} merged with {b:3} yields {a:1, b:3}.
        merge.putAll(toMergeData.data);
        return me;
    }

    public static AbFinalData createFromAssetsData(Context context, Gson gson, String userId, String data) {
        StringBuilder abTestTag = new StringBuilder();
        Map<String, Object> finalData = new HashMap<>();
        String country = AbUtils.getSimCountry(context);
        String version = AbUtils.getVersionName(context);
        AbAssetsConfig assetsConfig = gson.fromJson(data, AbAssetsConfig.class);
        // 1. 过滤 version 和 country
        Map<String, AbExperiment> filterMap = new HashMap<>();
        for (AbExperiment expFilter : assetsConfig.getExperimentList()) {
            // An experiment without a version applies to every app version; otherwise the
            // formatted app version must compare at or above the formatted experiment version.
            if (TextUtils.isEmpty(expFilter.getVersion())
                    || AbUtils.formatVersion(version)
                    .compareTo(AbUtils.formatVersion(expFilter.getVersion())) >= 0) {
                AbParamsBoundary boundary = expFilter.getBoundary();
                // An empty country list means the experiment targets all countries.
                if (boundary.getCountries().size() == 0 || boundary.getCountries().contains(country)) {
                    String key = expFilter.getKey();
                    AbExperiment filterExp = filterMap.get(key);
                    if (filterExp == null) {
                        filterMap.put(expFilter.getKey(), expFilter);
                    } else {
                        AbParamsBoundary filterBoundary = filterExp.getBoundary();
                        if (boundary.getCountries().size() == 0) {
                            // 新的没有国家则保留原来的
                            filterMap.put(key, filterExp);
                        } else if (filterBoundary.getCountries().size() == 0) {
                            // The stored one is global and the new one lists countries, so the
                            // specific one replaces it.
                            filterMap.put(key, expFilter);
                        } else {
                            // 两个都有国家时, 国家较少的生效
                            int priority = boundary.getCountries().size() < filterBoundary.getCountries().size() ? 1 : 0;
                            // Equal counts give priority 0 and the first-seen entry stays; 2 new
                            // countries against 3 stored gives priority 1 and picks the new one.
                            filterMap.put(key, priority == 1 ? expFilter : filterExp);
                        }
                    }
                }
            }
        }
        List<AbExperiment> filterExperiments = new ArrayList<>();
        // HashMap order, not config order, decides the order in which tags are appended below.
        filterExperiments.addAll(filterMap.values());
        // 2. fetch
        for (AbExperiment params : filterExperiments) {
            if (!params.isPublished()) {
                returnDefaultValue(finalData, params);
                continue;
            }
            // If no layer has the experiment's layer id, the key gets no value at all.
            for (AbLayer layer : assetsConfig.getLayers()) {
                if (layer.getId().equals(params.getLayerId())) {
                    String layerId = layer.getId();
                    String salt = layerId + userId;
                    // Takes the last 16 hex digits of the MD5 of layerId+userId as an unsigned
                    // number and keeps the remainder mod 100. For example, digits 00000000000000ff
                    // give 255, so index 55. A given user always gets the same index within a
                    // layer.
                    String md5 = AbUtils.md5(salt).substring(16);
                    String value = new BigInteger(new BigInteger(md5, 16).toString(10))
                            .mod(new BigInteger("100", 10)).toString();
                    // The bucket list needs at least value+1 labels.
                    String bucket = layer.getBuckets().get(Integer.valueOf(value));
                    AbExperimentGroup matchedGroup = null;

                    for (AbExperimentGroup groupItem : params.getGroupList()) {
                        if (groupItem.getTag().equals(bucket)) {
                            matchedGroup = groupItem;
                            break;
                        }
                    }
                    if (null != matchedGroup) {
                        abTestTag.append(matchedGroup.getTag());
                        finalData.put(params.getKey(), matchedGroup.getValue());
                        // Leaves the layer loop, so later layers with the same id are not
                        // consulted.
                        break;
                    }
                    // Reached when the layer matched but no group tag equals the bucket; the loop
                    // then goes on to any later layer with the same id.
                    returnDefaultValue(finalData, params);
                }
            }
        }
        AbFinalData abFinalData = new AbFinalData();
        abFinalData.abTestTag = abTestTag.toString();
        abFinalData.data = finalData;
        return abFinalData;
    }

    private static void returnDefaultValue(Map<String, Object> finalData, AbExperiment params) {
        // The first group is the default; an empty group list throws IndexOutOfBoundsException.
        finalData.put(params.getKey(), params.getGroupList().get(0).getValue());
    }

}
