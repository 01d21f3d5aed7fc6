/* Stand-in for com.brinetec.android.plugin.request.HttpSender (payment plug-in, not served): posts a request's parameters as JSON. */
package com.brinetec.android.plugin.request;

import com.brinetec.android.plugin.order.BaseRequest;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpSender {

    public static HttpResponse send(String url, BaseRequest request) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(request.getTimeout() * 1000);
            conn.setReadTimeout(request.getTimeout() * 1000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                conn.addRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = new JSONObject(request.getParams()).toString().getBytes("utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new HttpResponse(code, readAll(in));
        } finally {
            conn.disconnect();
        }
    }

    static String readAll(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("utf-8");
        }
    }
}
