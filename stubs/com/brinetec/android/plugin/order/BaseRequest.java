/* Stand-in for com.brinetec.android.plugin.order.BaseRequest (payment plug-in, not served): a JSON request's headers, parameters and timeout. */
package com.brinetec.android.plugin.order;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaseRequest {
    private final Map<String, String> headers;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final int errorCode;
    private final int timeout;

    public BaseRequest(Map<String, String> headers, int errorCode, int timeout) {
        this.headers = headers == null ? new HashMap<>() : headers;
        this.errorCode = errorCode;
        this.timeout = timeout;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** Timeout in seconds. */
    public int getTimeout() {
        return timeout;
    }
}
