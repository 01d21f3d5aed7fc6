/*
 * Prepares the request that tells the server the plugin is exiting, and acts as its own result
 * callback. The constructor derives the timeout from ClientTradeOutTime and the cookie from the
 * current session id, building one ExitSession. getExitSession stamps the trade id and returns
 * that object. onSuccess and onError only log the outcome, so nothing else learns whether the exit
 * went through.
 */
package com.brinetec.android.plugin.order;

import com.brinetec.android.plugin.PluginContextHolder;
import com.brinetec.android.plugin.request.HttpResponse;
import com.brinetec.android.plugin.request.RequestCallback;
import com.brinetec.android.plugin.pub.PluginSettings;
import com.brinetec.android.plugin.util.ErrorFormatter;
import com.brinetec.android.plugin.util.PluginLog;
import com.brinetec.android.plugin.util.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 退出插件处理类
 *
 */
public class ExitPluginHandler implements RequestCallback {

    private ExitSession session;

    public ExitPluginHandler() {

        /** Default timeout, overridden by the ClientTradeOutTime setting */
        int timeout = 60;
        String clientTradeOutTime = PluginSettings.getValue(
                PluginContextHolder.getContext(), "ClientTradeOutTime");
        if (!ValidationUtils.isEmpty(clientTradeOutTime)) {
            try {
                // A non-numeric value is logged and the 60 default is kept.
                timeout = Integer.parseInt(clientTradeOutTime);
            } catch (Exception e) {
                PluginLog.e(ErrorFormatter.format(e));
            }
        }

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie",
                "JSESSIONID=" + com.brinetec.android.plugin.pub.PluginSettings.getSessionId());
        session = new ExitSession(headers, -1, timeout);
    }


    public BaseRequest getExitSession() {
        session.setTradeId("exitSession");
        return session;
    }


    @Override
    public void onSuccess(HttpResponse response) {

        // Success ends with a log line only; no state changes.
        PluginLog.info("Exit plugin success");
    }


    @Override
    public void onError(Exception e) {

        // Failure is likewise only logged and the exception itself is not recorded.
        PluginLog.info("Exit plugin fail");
    }

    /**
     * Holds only the tradeId parameter; exit requests carry no order data.
     */
    private class ExitSession extends BaseRequest {

        private String tradeIdKey = "tradeId";

        public ExitSession(Map<String, String> headers, int errorCode,
                           int timeout) {
            super(headers, errorCode, timeout);
        }

        public String getTradeId() {

            return getParam(tradeIdKey);
        }

        public void setTradeId(String tradeId) {

            setParam(tradeIdKey, tradeId);
        }

    }

}
