/* Stand-in for com.brinetec.android.plugin.request.MultipartRequest (payment plug-in, not served): a multipart/form-data POST written part by part. */
package com.brinetec.android.plugin.request;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MultipartRequest {
    private static final String CRLF = "\r\n";
    private final String boundary = "----plugin" + System.currentTimeMillis();
    private final String charset;
    private final HttpURLConnection conn;
    private OutputStream out;

    public MultipartRequest(String url, String charset) throws Exception {
        this.charset = charset;
        conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    public void addHeader(String name, String value) {
        conn.addRequestProperty(name, value);
    }

    public void connect() throws Exception {
        out = conn.getOutputStream();
    }

    public void addFormField(String name, String value) throws Exception {
        write("--" + boundary + CRLF
                + "Content-Disposition: form-data; name=\"" + name + "\"" + CRLF
                + "Content-Type: text/plain; charset=" + charset + CRLF + CRLF
                + value + CRLF);
    }

    public void addFilePart(String name, File file) throws Exception {
        addStreamPart(name, file.getName(), new FileInputStream(file));
    }

    public void addStreamPart(String name, String fileName, InputStream in) throws Exception {
        write("--" + boundary + CRLF
                + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"" + CRLF
                + "Content-Type: application/octet-stream" + CRLF + CRLF);
        try (InputStream input = in) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        write(CRLF);
    }

    public HttpResponse finish() throws Exception {
        try {
            write("--" + boundary + "--" + CRLF);
            out.close();
            int code = conn.getResponseCode();
            return new HttpResponse(code, HttpSender.readAll(code >= 400 ? conn.getErrorStream() : conn.getInputStream()));
        } finally {
            conn.disconnect();
        }
    }

    private void write(String text) throws Exception {
        out.write(text.getBytes(charset));
    }
}
