/*
 * Stand-in for Walle's ChannelInfo (com.meituan.android.walle), which no registry serves: the
 * channel written into the APK signing block.
 */
package com.meituan.android.walle;

public class ChannelInfo {
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
