/*
 * Stand-in for Walle's WalleChannelReader (com.meituan.android.walle), which no registry serves.
 * Builds here carry no Walle channel block, so there is never channel info.
 */
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static ChannelInfo getChannelInfo(Context context) {
        return null;
    }
}
