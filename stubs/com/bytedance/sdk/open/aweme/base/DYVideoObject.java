/* Stand-in for the Douyin (TikTok China) open SDK, which no registry serves: Douyin is never installed, so nothing is shared. */
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

/** Local video files to share. */
public class DYVideoObject {
    public ArrayList<String> mVideoPaths;
}
