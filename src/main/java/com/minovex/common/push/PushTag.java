/*
 * Value object pairing a config name, the config values that select it, and the push tag key to
 * apply.
 */
package com.minovex.common.push;

import java.util.ArrayList;
import java.util.List;

public class PushTag {

    String tag;
    List<String> variants;
    String key;

    public PushTag(String tag, String[] variants, String key) {
        this.tag = tag;
        this.variants = new ArrayList<>();
        for (String value : variants) {
            this.variants.add(value);
        }
        this.key = key;
    }
}
