// Stands in for GSYVideoPlayer's IjkPlayerManager (com.shuyu.gsyvideoplayer.player), which no Maven
// registry serves. A plain stand-in (no player engine is built): the player manager class this app names in
// PlayerFactory (the ijkplayer native engine is not part of the stand-in).
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
}
