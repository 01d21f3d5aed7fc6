package com.minovex.push;

import android.content.Context;

import java.util.Map;

/**
 * Default no-op hooks; subclass and override only the ones needed.
 */
public class PushClickHandler {

    public void handleDismiss(Context context, Map<String, String> map) {

    }

    /**
     * 处理通知的点击.
     *
     * @param context 处理的上下文
     * @param map     自定义参数
     */
    public void handleClick(Context context, Map<String, String> map) {

    }
}
