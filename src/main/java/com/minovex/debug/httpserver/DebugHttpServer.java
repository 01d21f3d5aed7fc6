/*
 * Serves each registered path as an HTML page showing the text stored for it, and lets a POST
 * replace that text. POST requests go through NanoHTTPD's default handling, which parses the body
 * into parameters and calls the five-argument serve. That method writes the 'content' parameter
 * through ContentStore before the page is rebuilt, so the response already shows the new text.
 */
package com.minovex.debug.httpserver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class DebugHttpServer extends NanoHTTPD {
    private static final String LOG_TAG = "httpService";

    private Context context;

    public DebugHttpServer(Context context, int port) {
        super(port);
        this.context = context;
    }

    @Override
    public Response serve(String uri, Method method, Map<String, String> headers, Map<String, String> params,
                      Map<String, String> files) {
        if (params != null) {
            Object result = params.get("content");
            if (result != null) {
                try {
                    ContentStore.getInstance(context).writeFile(uri, result.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Log.i(LOG_TAG, "result:" + result);
        }
        return buildPageResponse(uri);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        Method method = session.getMethod();
        // Other methods skip body parsing and only render the currently stored text.
        if (Method.POST.equals(method)) {
            return super.serve(session);
        }

        return buildPageResponse(uri);
    }

    private Response buildPageResponse(String uri) {
        String context = ContentStore.getInstance(this.context).readFile(uri);
        // Both the stored text and the path are HTML-escaped before being placed into the
        // template's TEXTS and {path} placeholders.
        String response = HtmlTemplate.TEMPLATE.replace("TEXTS", TextUtils.htmlEncode(context))
                .replace("{path}", TextUtils.htmlEncode(uri));
        return newFixedLengthResponse(response);
    }

    private InputStream getStream() {

        return null;
    }
}
