/*
 * Builds the request for a crash-query trade and fills it with order data. The constructor reads
 * the ClientTradeOutTime setting and the current session id once and wraps them in a single
 * OrderSession that every later call changes. setMerchOrderId and saveOrderInfo only store
 * parameters, and getCrashQueryOrder stamps the trade id and hands back that same object, so
 * values set before or after it are seen by whoever sends it.
 */
package com.brinetec.android.plugin.order;

import android.util.Base64;

import com.brinetec.android.plugin.PluginContextHolder;
import com.brinetec.android.plugin.pub.PluginSettings;
import com.brinetec.android.plugin.util.ErrorFormatter;
import com.brinetec.android.plugin.util.PluginLog;
import com.brinetec.android.plugin.util.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

public class CrashQueryHandler {

    private OrderSession orderSession;

    public CrashQueryHandler() {

        /** Default timeout, overridden by the ClientTradeOutTime setting */
        int timeout = 60;
        // A missing or empty setting keeps 60; a non-numeric one such as "abc" throws inside
        // parseInt, is logged, and also leaves 60.
        String clientTradeOutTime = PluginSettings.getValue(PluginContextHolder.getContext(), "ClientTradeOutTime");
        if (!ValidationUtils.isEmpty(clientTradeOutTime)) {
            try {
                timeout = Integer.parseInt(clientTradeOutTime);
            } catch (Exception e) {
                PluginLog.e(ErrorFormatter.format(e));
            }
        }

        Map<String, String> headers = new HashMap<String, String>();
        // The session id is read only here, so a handler built before the session changes keeps
        // the old cookie.
        headers.put("Cookie", "JSESSIONID=" + PluginSettings.getSessionId());
        orderSession = new OrderSession(headers, -1, timeout);
    }

    public BaseRequest getCrashQueryOrder() {
        // Every call sets the same tradeId on the one shared session and returns that object, not
        // a new request.
        orderSession.setTradeId("crashQueryOrder");
        return orderSession;
    }

    public void saveOrderInfo(String orderInfo) {

        String orderInfoStr = null;
        try {
            // Base64.DEFAULT wraps lines and ends with a newline, so "abc" is stored as "YWJj\n";
            // a null orderInfo throws here, is logged, and leaves orderInfoStr null so nothing is
            // stored.
            orderInfoStr = Base64.encodeToString(orderInfo.getBytes("utf-8"), Base64.DEFAULT);
        } catch (Exception e) {

            PluginLog.e(ErrorFormatter.format(e));
        }
        if (!ValidationUtils.isEmpty(orderInfoStr)) {
            orderSession.setOrderInfo(orderInfoStr);
        }
    }

    public void setMerchOrderId(String merchOrderId) {

        // Null or empty ids are ignored, so any earlier value stays in place.
        if (!ValidationUtils.isEmpty(merchOrderId)) {
            orderSession.setMerchOrderId(merchOrderId);
        }
    }

    /**
     * Typed accessors over the base request's parameter map, each bound to one fixed key.
     */
    private class OrderSession extends BaseRequest {

        private String tradeIdKey = "tradeId";
        private String merchOrderIdKey = "MerchOrderId";
        private String orderInfoKey = "OrderInfo";

        public OrderSession(Map<String, String> headers, int errorCode, int timeout) {
            super(headers, errorCode, timeout);
        }

        public String getTradeId() {

            return getParam(tradeIdKey);
        }

        public void setTradeId(String tradeId) {

            setParam(tradeIdKey, tradeId);
        }

        public String getMerchOrderId() {

            return getParam(merchOrderIdKey);
        }

        public void setMerchOrderId(String merchOrderId) {

            setParam(merchOrderIdKey, merchOrderId);
        }

        public String getOrderInfo() {

            return getParam(orderInfoKey);
        }

        public void setOrderInfo(String orderInfo) {

            setParam(orderInfoKey, orderInfo);
        }
    }

}
