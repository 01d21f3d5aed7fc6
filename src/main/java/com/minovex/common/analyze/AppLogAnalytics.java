/*
 * Reports analytics events to AppLog, as a JSON payload everywhere except the bundle fallback.
 * onEvent and onEventParam funnel into onEventParamDefault. That method, like onEventLong, drops a
 * fixed set of picture and timing event names before building a one-entry object. Empty keys and
 * labels are replaced by the NULL_VALUE placeholder, so every such event carries a pair.
 * onEventBundle converts each bundle entry the same way and sends the raw bundle if anything
 * throws during that loop. init must run once before any event is sent.
 */
package com.minovex.common.analyze;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLogAnalytics {

    /**
     * Placeholder for empty or null keys and values, so a bare onEvent("x") sends
     * {"be_null":"be_null"}.
     */
    private static final String NULL_VALUE = "be_null";

    public static void init(Application application, String versionCode) {
        InitConfig config = new InitConfig("APPLOG_APP_ID", versionCode);
        config.setUriConfig(0);
        AppLog.setEnableLog(false);
        AppLog.init(application, config);
    }

    public static void onEvent(String event) {
        onEventParamDefault(event, null, null);
    }

    public static void onEventParam(String event, String key) {
        onEventParamDefault(event, key, null);
    }

    public static void onEventParamDefault(String event, String key, String label) {
        // these events are not sent to AppLog
        if ("pic_lib_load".equals(event) || "pic_clk_wrong".equals(event) || "pic_cost_time".equals(event)
                || "pic_cost_hint".equals(event) || "play_cost_time".equals(event)
                || "pic_cost_hint_break".equals(event)) return;
        JSONObject obj = new JSONObject();
        try {
            // TextUtils.isEmpty treats null and "" alike, so onEventParam("x", "k") sends
            // {"k":"be_null"}.
            String value = TextUtils.isEmpty(label) ? NULL_VALUE : label;
            String keyName = TextUtils.isEmpty(key) ? NULL_VALUE : key;
            obj.put(keyName, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3(event, obj);
    }

    public static void onEventLong(String event, String key, long value) {
        // these events are not sent to AppLog
        if ("pic_lib_load".equals(event) || "pic_clk_wrong".equals(event) || "pic_cost_time".equals(event)
                || "pic_cost_hint".equals(event) || "play_cost_time".equals(event)
                || "pic_cost_hint_break".equals(event)) return;
        JSONObject obj = new JSONObject();
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3(event, obj);
    }

    public static void onEventBundle(String event, Bundle bundle) {
        boolean useBundle = true;
        JSONObject jsonObject = new JSONObject();
        try {
            for (String key :
                    bundle.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    key = NULL_VALUE;
                }
                Object object = bundle.get(key);
                // Precedence groups this as (empty String) or null; non-string values such as
                // numbers pass through unchanged.
                if (object instanceof String && TextUtils.isEmpty((String) object) || object == null) {
                    object = NULL_VALUE;
                }
                jsonObject.put(key, object);
            }
            // Reached only when every entry was copied, so exactly one of the two onEventV3 calls
            // fires. A null bundle throws at keySet and so takes the fallback path.
            useBundle = false;
        } catch (Exception e) {
            // 如果put有问题，则直接用bundle计算
            AppLog.onEventV3(event, bundle);
        }
        if (!useBundle) {
            AppLog.onEventV3(event, jsonObject);
        }

    }

}
