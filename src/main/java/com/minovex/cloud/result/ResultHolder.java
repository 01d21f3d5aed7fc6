/*
 * Mutable holder through which a callee can pass back an upload error; result stays null until one
 * is set.
 */
package com.minovex.cloud.result;

import androidx.annotation.Nullable;

public final class ResultHolder {
    @Nullable
    public UploadError result;

    public void setResult(@Nullable UploadError error) {
        result = error;
    }
}
