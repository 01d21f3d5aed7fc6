/*
 * Tracks OkHttp call lifecycle events to count calls still in flight, and tallies category-list
 * and paint-list requests and their failures by matching substrings of the request URL. The first
 * call to start sets the business manager's running state to 2. When the in-flight count drops
 * back to zero through either callEnd or callFailed, the state is set to 1. Counters are atomic so
 * that events reported from several threads can update them at once.
 */
package com.minovex.restful.net;

import com.minovex.preload.business.PLBusinessManager;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * 网络调用状态监听器(统计分类/组图请求及失败次数)
 */
public final class NetEventListener extends EventListener {

    /**
     * Sole instance, since the constructor is private, so every client using it adds to the same
     * counters.
     */
    public static final NetEventListener instance = new NetEventListener();

    private NetEventListener() {

    }

    /**
     * Calls started but not yet ended or failed; OkHttp reports one of callEnd or callFailed per
     * call, so each start is matched by one decrement.
     */
    private AtomicInteger activeCalls = new AtomicInteger(0);
    public final AtomicInteger categoryCalls = new AtomicInteger(0);


    public final AtomicInteger paintCalls = new AtomicInteger(0);

    public final AtomicInteger categoryFailures = new AtomicInteger(0);
    public final AtomicInteger paintFailures = new AtomicInteger(0);

    @Override

    public void callStart(Call call) {
        activeCalls.incrementAndGet();
        PLBusinessManager.getInstance().setRunningState(2);
        String url = call.request().url().toString();
        // A category URL from RequestFactory looks like ".../paintCategory?groupNumber=..."; a
        // paint list URL looks like ".../paintCategory/c/paints?limit=...", where a slash follows
        // paintCategory, so it only matches the second test. Other URLs are counted in neither.
        if (url.contains("paintCategory?")) {
            categoryCalls.incrementAndGet();
        } else if (url.contains("paints?")) {
            paintCalls.incrementAndGet();
        }
    }

    @Override

    public void callEnd(Call call) {
        if (activeCalls.decrementAndGet() == 0) {
            PLBusinessManager.getInstance().setRunningState(1);
        }
    }

    @Override

    public void callFailed(Call call, IOException ioe) {
        if (activeCalls.decrementAndGet() == 0) {
            PLBusinessManager.getInstance().setRunningState(1);
        }
        String url = call.request().url().toString();
        if (url.contains("paintCategory?")) {
            categoryFailures.incrementAndGet();
        } else if (url.contains("paints?")) {
            paintFailures.incrementAndGet();
        }
    }
}
