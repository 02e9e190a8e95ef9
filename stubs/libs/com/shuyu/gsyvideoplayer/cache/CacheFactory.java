// Stands in for GSYVideoPlayer's CacheFactory (com.shuyu.gsyvideoplayer.cache), which no Maven registry
// serves. A plain stand-in (no player engine is built): written for this app's call
// CacheFactory.setCacheManager(ProxyCacheManager.class), which records the choice.
package com.shuyu.gsyvideoplayer.cache;

public final class CacheFactory {
    private static Class<?> cacheManager;

    private CacheFactory() {
    }

    public static void setCacheManager(Class<?> cacheManagerClass) {
        cacheManager = cacheManagerClass;
    }

    public static Class<?> getCacheManager() {
        return cacheManager;
    }
}
