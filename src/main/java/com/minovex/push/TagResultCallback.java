package com.minovex.push;

import java.util.List;

/**
 * Does nothing by default; override onResult to receive the tags from getTags.
 */
public class TagResultCallback {

    /**
     * @param tags 已有的标签列表
     */
    public void onResult(boolean b, List<String> tags) {
    }
}
