/* Stand-in for com.brinetec.android.plugin.order.FormRequest (payment plug-in, not served): the parts of a multipart form request. */
package com.brinetec.android.plugin.order;

import android.util.Pair;

import java.io.File;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class FormRequest {
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, Pair<String, InputStream>> streams = new LinkedHashMap<>();

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, File> getFiles() {
        return files;
    }

    public Map<String, Pair<String, InputStream>> getStreams() {
        return streams;
    }
}
