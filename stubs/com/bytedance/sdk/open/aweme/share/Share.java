/* Stand-in for the Douyin (TikTok China) open SDK, which no registry serves: Douyin is never installed, so nothing is shared. */
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.DYMediaContent;

/** Share to Douyin. */
public class Share {
    public static class Request {
        public DYMediaContent mMediaContent;
        public String mState;
        public String callerLocalEntry;
        public String mHashTag;
        public int mTargetApp;
    }
}
