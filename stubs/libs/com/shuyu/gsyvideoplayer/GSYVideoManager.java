// Stands in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer), which no Maven registry
// serves. A plain stand-in (no player engine is built): written for this app's call
// GSYVideoManager.releaseAllVideos(), which stops every StandardGSYVideoPlayer stand-in.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public final class GSYVideoManager {
    private GSYVideoManager() {
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer.releaseAll();
    }
}
