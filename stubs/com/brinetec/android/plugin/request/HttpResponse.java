/* Stand-in for com.brinetec.android.plugin.request.HttpResponse (payment plug-in, not served): status code and body of an answer. */
package com.brinetec.android.plugin.request;

public class HttpResponse {
    private final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
