// Stands in for GSYVideoPlayer's VideoAllCallBack (com.shuyu.gsyvideoplayer.listener), which no Maven
// registry serves. A plain stand-in (no player engine is built): the callback type of
// StandardGSYVideoPlayer.setVideoAllCallBack (this app only clears it with null). The stand-in plays
// nothing, so it reports nothing.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
