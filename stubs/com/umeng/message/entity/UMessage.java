/* Stand-in for com.umeng.message.entity.UMessage (Umeng push SDK, not served): a pushed message. */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String after_open;
    public Map<String, String> extra = new HashMap<>();
}
