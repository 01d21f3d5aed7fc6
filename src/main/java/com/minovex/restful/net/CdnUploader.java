/*
 * Uploads one file with an HTTP PUT through the given OkHttp client and returns the response's
 * etag with its double quotes removed. Each failure path stores an UploadError in the holder and
 * returns null, so a null return means the holder has the error.
 */
package com.minovex.restful.net;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.common.log.Logger;
import com.minovex.cloud.result.ResultHolder;
import com.minovex.cloud.result.UploadError;

public class CdnUploader {
    /**
     * pn and total only build the "pn/total," prefix of error messages; for example, pn 2, total 5
     * and HTTP 500 give error 1042 with message "2/5,code:500".
     */
    public static String upload(OkHttpClient httpClient, String url, File file,
                                String mimeType, int pn, int total, ResultHolder holder) {
        RequestBody body = RequestBody.create(MediaType.parse(mimeType),
                file);
        Request request = new Request.Builder().put(body).url(url).build();
        Response response;
        try {
            response = httpClient.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            // Prefers the cause's message, so a wrapped exception reports its inner reason; 1041
            // marks this I/O failure.
            Throwable cause = e.getCause();
            String errMsg = cause != null ? cause.getMessage() : e.getMessage();
            UploadError error = new UploadError(1041);
            error.message = pn + "/" + total + "," + errMsg;
            holder.setResult(error);
            return null;
        }
        if (!response.isSuccessful()) {
            response.close();
            UploadError error = new UploadError(1042);
            error.message = pn + "/" + total + ","+"code:" + response.code();
            holder.setResult(error);
            return null;
        }
        // 1043 covers a success status whose etag header is missing or empty.
        String etag = response.header("etag");
        if (TextUtils.isEmpty(etag)) {
            Logger.error("no etag found in resp header");
            response.close();
            UploadError error = new UploadError(1043);
            error.message = pn + "/" + total + ","+"etag=null";
            holder.setResult(error);
            return null;
        }
        // Removes every double quote, so an etag sent as "abc" with quotes is returned as abc.
        etag = etag.replaceAll("\"", "");
        Logger.info("upload cdn succ "+ etag);
        response.close();
        return etag;
    }
}
