/*
 * Collects diagnostics for the category and image-list network requests. Each RequestInfo instance
 * is fed in order: a start mark, the request url, then whatever response, exception or parsed
 * result occurs. Each of these may overwrite code and message, so the last recording call wins.
 * finishRequest stamps the end time, bumps a persisted diagnose counter and logs success or
 * failure, and the NetworkChecker callback later logs a detail bundle with speed and cost.
 * Cancelled requests skip both the finish and the detail event.
 */
package com.minovex.analyze;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.minovex.common.util.StringUtils;
import com.minovex.library.base.Prefs;
import com.minovex.nobug.BuglyLogger;
import com.minovex.net.retrofit.entity.BaseResponse;
import com.minovex.restful.analyze.NetworkChecker;
import com.minovex.restful.bean.CategoryListResp;
import com.minovex.restful.bean.ImgListResp;
import com.minovex.restful.net.ResponseParser;
import com.minovex.restful.net.NetEventListener;

import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Request;
import okhttp3.Response;

public class ListRequestAnalyze {

    /**
     * Result codes sent as code: 10x for the category request, 20x for the image list; 0, the
     * field default, means nothing was recorded. 201 marks a successful base response rather than
     * an error.
     */
    private static final int ERR_HTTP = 101;
    private static final int ERR_EXCEPTION = 102;
    private static final int ERR_NULL_RESP = 103;
    private static final int ERR_EMPTY_RESP = 104;
    private static final int OK_RESP = 201;
    private static final int ERR_IO = 202;
    private static final int ERR_NULL_IMG = 203;
    private static final int ERR_EMPTY_IMG = 204;

    /**
     * When set, shouldDiagnose answers false regardless of the stored count.
     */
    public static boolean diagnoseDisabled = false;

    public static void reportStart() {
        // Logs the category call and failure counters held by NetEventListener.
        PbnAnalyze.PerfLoadEvents.logRetryCategory(NetEventListener.instance.categoryCalls.get(), NetEventListener.instance.categoryFailures.get());
    }

    public static void reportEnd() {
        PbnAnalyze.PerfLoadEvents.logRetryGallery(NetEventListener.instance.paintCalls.get(), NetEventListener.instance.paintFailures.get());
    }

    private static int getDiagnoseCount() {
        return Prefs.getInt("n_diagnose_count", 0);
    }

    private static void incrementDiagnoseCount() {
        // Read-then-write of the persisted counter; each finishRequest of a non-cancelled request
        // adds one.
        int old = getDiagnoseCount();
        Prefs.putInt("n_diagnose_count", old + 1);
    }

    /**
     * Diagnosis is wanted only while the persisted count is below 1, that is until one
     * non-cancelled request has finished; a failing preference read also yields false.
     */
    public static boolean shouldDiagnose() {
        if (diagnoseDisabled) {
            return false;
        }

        try {
            int diagnoseCount = getDiagnoseCount();
            return diagnoseCount < 1;
        } catch (Exception e) {
            return false;
        }
    }

    public static class CateLoadRequestInfo {
        private long startTime;
        private long endTime;
        private boolean cancelled = false;
        private int code = 0;
        /**
         * The default message is the text null, sent as is when no recording call sets one.
         */
        private String message = "null";
        private String errorName;
        private String url;

        public void markStart() {
            startTime = System.currentTimeMillis();
        }

        public void onLoaded(boolean b) {
        }

        /**
         * Wraps the throwable in LocalCateLoadErr so the report carries that type with the
         * original as cause.
         */
        public void reportLoadError(Throwable throwable) {
            LocalCateLoadErr err = new LocalCateLoadErr(throwable);
            BuglyLogger.reportError(err, false, false);
        }

        public void recordUrl(Request request) {
            this.url = request.url().toString();
        }

        public void recordResponse(Response response) {
            if (!response.isSuccessful()) {
                code = ERR_HTTP;
                // Only a non-2xx response changes state; the HTTP status becomes the message, e.g.
                // 503 gives code 101 with message 503.
                message = String.valueOf(response.code());
            }
        }

        public void recordException(Exception e) {
            // Interrupted I/O or thread interruption marks the request cancelled, which later
            // suppresses both finishRequest and the diagnose bundle.
            if (e instanceof InterruptedIOException || e instanceof InterruptedException) {
                cancelled = true;
            }
            errorName = e.getClass().getSimpleName();
            code = ERR_EXCEPTION;
            // The cause's message is preferred over the wrapper's and is cut to at most 80
            // characters.
            if (e.getCause() != null) {
                message = StringUtils.truncate(e.getCause().getMessage(), 80);
            } else {
                message = StringUtils.truncate(e.getMessage(), 80);
            }
        }

        public void recordResult(@Nullable CategoryListResp resp, ResponseParser.ResponseCallback responseCallback) {
            // A null parse result records the raw body and the parser's exception name; a
            // successful, non-empty list leaves the state untouched; anything else gives code 104.
            if (resp == null) {
                code = ERR_NULL_RESP;
                message = StringUtils.truncate(responseCallback.body, 80);
                if (responseCallback.exception != null) {
                    this.errorName = responseCallback.exception.getClass().getSimpleName();
                }
            } else if (resp.isSuccess() && resp.getData() != null && !resp.getData().isEmpty()) {
            } else {
                code = ERR_EMPTY_RESP;
                message = StringUtils.truncate(responseCallback.body, 80);
            }
        }

        public void finishRequest(boolean isSucc) {
            // Cancelled requests neither stamp an end time nor count toward the diagnose limit.
            if (cancelled) {
                return;
            }
            endTime = System.currentTimeMillis();

            incrementDiagnoseCount();
            PbnAnalyze.PerfLoadEvents.logResultCategory(isSucc);
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public NetworkChecker.ResultListener createCallback() {
            // The listener is bound to this instance, so it reports this request's recorded
            // fields.
            return this::reportCallback;
        }

        private void reportCallback(int type, long medianSpeed) {
            if (this.cancelled) {
                return;
            }
            // Only result type 0 produces an event; cost is end minus start in milliseconds.
            if (type == 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("code", code);
                bundle.putString("msg", message);
                if (errorName != null) {
                    bundle.putString("err", errorName);
                }
                bundle.putLong("sp", medianSpeed);
                bundle.putString("url", url);
                bundle.putLong("cost", endTime - startTime);
                PbnAnalyze.PerfLoadEvents.logDiagnoseCategory(bundle);
            }
        }
    }

    public static class ImgListRequestInfo {
        private boolean cancelled = false;
        private long startTime;
        private long endTime;
        private boolean filtered;
        private int code = 0;
        private String message = "null";
        private String errorName;

        private String url;

        public void startRequest(boolean filtered) {
            // filtered is sent as filter 1 or 0 in the diagnose bundle.
            this.filtered = filtered;
            startTime = System.currentTimeMillis();
        }

        public void recordUrl(Request request) {
            this.url = request.url().toString();
        }

        public void recordIoError(IOException e) {
            // Unlike the category variant, only InterruptedIOException marks cancellation here.
            if (e instanceof InterruptedIOException) {
                cancelled = true;
            }
            errorName = e.getClass().getSimpleName();
            code = ERR_IO;
            if (e.getCause() != null) {
                message = StringUtils.truncate(e.getCause().getMessage(), 80);
            } else {
                message = StringUtils.truncate(e.getMessage(), 80);
            }
        }

        public void recordResponse(BaseResponse baseRsp) {
            // Only a successful base response is recorded, as code 201 with its status code as
            // message; an unsuccessful one leaves earlier values in place.
            if (baseRsp.isSuccess()) {
                code = OK_RESP;
                message = String.valueOf(baseRsp.status.code);
            }
        }

        public void recordImgResult(@Nullable ImgListResp resp, ResponseParser.ResponseCallback callback) {
            // Uses the same scheme as the category result: null gives 203 with the raw body, a
            // successful non-empty paint list changes nothing, and anything else gives 204.
            if (resp == null) {
                code = ERR_NULL_IMG;
                message = StringUtils.truncate(callback.body, 80);
                if (callback.exception != null) {
                    this.errorName = callback.exception.getClass().getSimpleName();
                }
            } else if (resp.isSuccess() && resp.getTypedData() != null && resp.getTypedData().getPaintList() != null && !resp.getTypedData().getPaintList().isEmpty()) {
            } else {
                code = ERR_EMPTY_IMG;
                message = StringUtils.truncate(callback.body, 80);
            }
        }

        public void finishRequest(boolean isSucc) {
            if (cancelled) {
                return;
            }

            endTime = System.currentTimeMillis();
            incrementDiagnoseCount();
            PbnAnalyze.PerfLoadEvents.logResultGallery(isSucc);
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public NetworkChecker.ResultListener createCallback() {
            // Reads cancelled and the recorded fields when NetworkChecker calls back, not when the
            // listener is created.
            return (type, medianSpeed) -> {
                if (cancelled) {
                    return;
                }
                if (type == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("filter", filtered ? 1 : 0);
                    bundle.putInt("code", code);
                    bundle.putString("msg", message);
                    if (errorName != null) {
                        bundle.putString("err", errorName);
                    }
                    bundle.putLong("sp", medianSpeed);
                    bundle.putString("url", url);
                    bundle.putLong("cost", endTime - startTime);
                    PbnAnalyze.PerfLoadEvents.logDiagnoseGallery(bundle);
                }
            };
        }
    }

    /**
     * Throwable subtype whose only role here is wrapping a category load failure for BuglyLogger.
     */
    public static class LocalCateLoadErr extends Throwable {
        LocalCateLoadErr(Throwable throwable) {
            super(throwable);
        }
    }
}
