/*
 * Config layer: its id and the bucket label list, indexed by a user's hash remainder 0–99.
 */
package com.minovex.abtest.model;

import java.util.List;

public class AbLayer {

    private String id;

    private List<String> buckets;

    public String getId() {
        return id;
    }

    public List<String> getBuckets() {
        return buckets;
    }
}
