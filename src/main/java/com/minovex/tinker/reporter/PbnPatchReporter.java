package com.minovex.tinker.reporter;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

/**
 * The app's Tinker patch reporter: Tinker's default behaviour.
 */
public class PbnPatchReporter extends DefaultPatchReporter {

    public PbnPatchReporter(Context context) {
        super(context);
    }
}
