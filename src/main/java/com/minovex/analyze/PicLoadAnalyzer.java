/*
 * Collects the outcome of one picture load as marker keys in a Bundle held by a lazily created
 * singleton. beginLoad replaces the bundle with a new one holding load_pic. Download, load and
 * cancel results then add their own keys, and report logs the bundle. Every mutator is
 * synchronized and does nothing before the first beginLoad. report does not clear the bundle, so
 * calling it again logs the same keys until beginLoad runs.
 */
package com.minovex.analyze;

import android.os.Bundle;

public class PicLoadAnalyzer {
    private static volatile PicLoadAnalyzer instance;
    private Bundle bundle;

    /**
     * The volatile field with double-checked locking creates a single instance and publishes it
     * fully to other threads.
     */
    public static PicLoadAnalyzer getInstance() {
        if (instance == null) {
            synchronized (PicLoadAnalyzer.class) {
                if (instance == null) {
                    instance = new PicLoadAnalyzer();
                }
            }
        }
        return instance;
    }

    public synchronized void beginLoad() {
        bundle = new Bundle();
        bundle.putString("load_pic", "");
    }

    public synchronized void setDownloadResult(boolean success) {
        if (bundle != null) {
            if (success) {
                bundle.putString("down_success", "");
            } else {
                bundle.putString("down_failed","");
            }
        }
    }

    public synchronized void setLoadResult(boolean success) {
        if (bundle != null) {
            if (success) {
                bundle.putString("load_success", "");
            } else {
                bundle.putString("load_failed", "");
            }
        }
    }

    public synchronized void markCancelled() {
        if (bundle != null) {
            bundle.putString("cancel", "");
        }
    }

    public synchronized void report() {
        if (bundle != null) {
            PbnAnalyze.LoadPicEvents.logLoadPicStatus(bundle);
        }
    }

    public synchronized void reset() {
    }
}
