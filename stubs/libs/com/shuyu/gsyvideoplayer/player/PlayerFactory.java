// Stands in for GSYVideoPlayer's PlayerFactory (com.shuyu.gsyvideoplayer.player), which no Maven registry
// serves. A plain stand-in (no player engine is built): written for this app's call
// PlayerFactory.setPlayManager(IjkPlayerManager.class), which records the choice.
package com.shuyu.gsyvideoplayer.player;

public final class PlayerFactory {
    private static Class<?> playManager;

    private PlayerFactory() {
    }

    public static void setPlayManager(Class<?> playManagerClass) {
        playManager = playManagerClass;
    }

    public static Class<?> getPlayManager() {
        return playManager;
    }
}
