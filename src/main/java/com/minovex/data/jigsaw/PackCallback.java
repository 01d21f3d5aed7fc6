/*
 * Callback that receives a pack lookup result, which may be null.
 */
package com.minovex.data.jigsaw;

import androidx.annotation.Nullable;

import com.minovex.restful.bean.pack.PackInfo;

public interface PackCallback {
    void onResult(@Nullable PackInfo packInfo);
}
