/*
 * Holds one value of an ad type along with the time the entry was built; subclasses supply load.
 */
package com.minovex.adsdk.common;

import android.os.Looper;

public abstract class CacheEntry<T> {
    /**
     * Static, so one timeout applies to every entry of every subclass.
     */
    static long timeoutMs = 3600000;
    AdType adType;
    long createdAtMs;
    Object value;

    public CacheEntry(AdType adType) {
        this.adType = adType;
        // Age counts from construction, not from setValue: a value set 50 minutes after creation
        // expires 10 minutes later.
        this.createdAtMs = System.currentTimeMillis();
    }

    public AdType getAdType() {
        return adType;
    }

    public abstract void load();

    public boolean isEmpty() {
        return value == null;
    }

    public boolean isValid() {
        return value != null && !isExpired();
    }

    public boolean isExpired() {
        //缓存1小时过期
        return System.currentTimeMillis() - createdAtMs > timeoutMs;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Unchecked cast: a value of another type fails only where the caller uses it as T.
     */
    public T getValue() {
        return (T) value;
    }

    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

}
