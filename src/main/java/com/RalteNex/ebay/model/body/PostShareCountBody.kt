package com.RalteNex.ebay.model.body

/**
 * 文章转发 分享给好友 + 分享到朋友圈 增加转发次数
 */
data class PostShareCountBody(
    val wechat: String?,
    val brokerid: String?,
    val articleId: String?,
    val articleType: String?,
    val secType: String?
)
