/* Stand-in for the Douyin (TikTok China) open SDK, which no registry serves: Douyin is never installed, so nothing is shared. */
package com.bytedance.sdk.open.aweme.base;

/** The media of a share request. */
public class DYMediaContent {
    public DYVideoObject mMediaObject;

    public DYMediaContent(DYVideoObject mediaObject) {
        this.mMediaObject = mediaObject;
    }
}
