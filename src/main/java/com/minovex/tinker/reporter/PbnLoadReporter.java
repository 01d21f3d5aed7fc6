package com.minovex.tinker.reporter;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

/**
 * The app's Tinker load reporter: Tinker's default behaviour.
 */
public class PbnLoadReporter extends DefaultLoadReporter {

    public PbnLoadReporter(Context context) {
        super(context);
    }
}
