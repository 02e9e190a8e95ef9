// Stands in for GSYVideoPlayer's ProxyCacheManager (com.shuyu.gsyvideoplayer.cache), which no Maven
// registry serves. A plain stand-in (no player engine is built): the cache manager class this app names in
// CacheFactory.
package com.shuyu.gsyvideoplayer.cache;

public class ProxyCacheManager {
}
