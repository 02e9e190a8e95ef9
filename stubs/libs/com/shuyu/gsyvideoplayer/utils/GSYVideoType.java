// Stands in for GSYVideoPlayer's GSYVideoType (com.shuyu.gsyvideoplayer.utils), which no Maven registry
// serves. A plain stand-in (no player engine is built): written for this app's call
// GSYVideoType.setShowType(SCREEN_TYPE_DEFAULT).
package com.shuyu.gsyvideoplayer.utils;

public final class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;

    private static int showType = SCREEN_TYPE_DEFAULT;

    private GSYVideoType() {
    }

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
