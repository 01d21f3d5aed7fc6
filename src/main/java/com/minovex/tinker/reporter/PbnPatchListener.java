package com.minovex.tinker.reporter;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;

/**
 * The app's Tinker patch listener: Tinker's default checks before a received patch is applied.
 */
public class PbnPatchListener extends DefaultPatchListener {

    public PbnPatchListener(Context context) {
        super(context);
    }
}
