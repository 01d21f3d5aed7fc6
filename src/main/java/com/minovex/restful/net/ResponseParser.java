/*
 * Converts OkHttp responses into Gson-parsed BaseResp2 subtypes and returns null on HTTP errors,
 * missing or empty bodies and parse failures. An IOException from reading the body still
 * propagates to the caller. The three public variants differ in what they report besides the
 * result: the status code through an int array, an error message and the raw body through a
 * ResponseCallback, or a Pair with an empty message. On error statuses the body is closed quietly.
 * Once parsing is attempted, the response is closed in a finally block.
 */
package com.minovex.restful.net;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.minovex.library.base.GsonUtil;
import com.minovex.restful.bean.BaseResp2;
import com.common.log.Logger;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

public class ResponseParser {

    /**
     * @param errHolder when not null, its first element receives the HTTP status code.
     */
    public static <T extends BaseResp2> T parseResponseWithCode(Response response, Class<T> respType, int[] errHolder)
            throws IOException {
        // The code is stored before any check, so the caller sees 401 or any other status even
        // when null is returned.
        int code = response.code();
        if (errHolder != null) {
            errHolder[0] = code;
        }
        // 401 is handled before the generic failure check only so that it is logged; the result is
        // still null.
        if (code == 401) {
            Logger.debug("RESP", "code 401 !");
            Util.closeQuietly(response.body());
            return null;
        }
        if (!response.isSuccessful()) {
            Util.closeQuietly(response.body());
            return null;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        String gsonBody = body.string();
        if (TextUtils.isEmpty(gsonBody))
            return null;
        try {
            // A body that Gson cannot map is logged in full under "BadResp" and yields null.
            return GsonUtil.fromJson(gsonBody, respType);
        } catch (Exception e) {
            Logger.error("BadResp", gsonBody);
            e.printStackTrace();
            return null;
        } finally {
            response.close();
        }
    }

    public static <T extends BaseResp2> T parseResponse(Response response, Class<T> respType)
            throws IOException {
        // Same as parseResponseWithError with no callback, so failures give only null.
        return parseResponseWithError(response, respType, null);
    }

    /**
     * @param respCallback when not null, receives the error and, where it was read, the raw response body
     */
    public static <T extends BaseResp2> T parseResponseWithError(Response response, Class<T> respType, ResponseCallback respCallback)
            throws IOException {
        // Non-success and null-body failures set body to null. Empty and unparsable bodies store
        // the raw text. On success the callback is left untouched, so a reused callback keeps
        // values from an earlier call.
        if (!response.isSuccessful()) {
            Util.closeQuietly(response.body());
            if (respCallback != null) {
                respCallback.setErrorMessage("response not success, code = " + response.code());
                respCallback.body = null;
            }
            return null;
        }
        ResponseBody body = response.body();
        int code = response.code();
        if(body == null){
            if (respCallback != null) {
                respCallback.setErrorMessage("response body is null, code = " + code);
                respCallback.body = null;
            }
            return null;
        }
        String gsonBody = body.string();
        if (TextUtils.isEmpty(gsonBody)) {
            if (respCallback != null) {
                respCallback.setErrorMessage("response body is empty, code = " + code);
                respCallback.body = gsonBody;
            }
            return null;
        }
        try {
            return GsonUtil.fromJson(gsonBody, respType);
        } catch (Exception e) {
            Logger.error("BadResp", gsonBody);
            if (respCallback != null) {
                // The message includes the exception, the target class's simple name, the status
                // code and the full response text.
                respCallback.setErrorMessage(e.toString() + ", class: " + respType.getSimpleName() + ", code :" + code + ", response: " + gsonBody);
                respCallback.body = gsonBody;
            }
            e.printStackTrace();
            return null;
        } finally {
            response.close();
        }
    }

    public static <T extends BaseResp2> Pair<T, String> parseResponseWithMessage(Response response, Class<T> respType)
            throws IOException {
        if (!response.isSuccessful()) {
            Util.closeQuietly(response.body());
            return null;
        }
        ResponseBody body = response.body();
        if(body == null){
            return null;
        }
        String gsonBody = body.string();
        if (TextUtils.isEmpty(gsonBody))
            return null;
        try {
            T resp = GsonUtil.fromJson(gsonBody, respType);
            // On success the message is always ""; failures return null rather than a Pair.
            return new Pair<>(resp, "");
        } catch (Exception e) {
            Logger.error("BadResp", gsonBody);
            e.printStackTrace();
            return null;
        } finally {
            response.close();
        }
    }

    /**
     * Returns lowercase hex, or null for empty input or when MD5 is unavailable; the string is
     * encoded with the platform default charset.
     */
    private static String md5(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] byteArray = digest.digest(s.getBytes());
            StringBuilder buffer = new StringBuilder();
            for (byte b : byteArray) {
                // Masking with 0xff maps each signed byte to 0..255, and single digits are padded,
                // so byte -1 gives "ff" and byte 5 gives "05".
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                buffer.append(temp);
            }
            return buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holds the outcome reported by parseResponseWithError: an exception describing the failure
     * and, where it was read, the raw body text.
     */
    public static class ResponseCallback{
        public Exception exception;
        @Nullable
        public String body;
        public void setErrorMessage(String msg){
            this.exception = new RuntimeException(msg);
        }
        public void setException(Exception exception){
            // The given exception becomes the cause of a new RuntimeException, so the exception
            // field always holds a RuntimeException.
            this.exception = new RuntimeException(exception);
        }
    }
}
