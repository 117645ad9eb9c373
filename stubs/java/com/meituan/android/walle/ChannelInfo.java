package com.meituan.android.walle;

import java.util.Map;

/**
 * Stand-in for Walle's channel info (the Walle library is not served): the channel name read from
 * the APK and the other entries stored beside it.
 */
public class ChannelInfo {
    private final String channel;
    private final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }
}
