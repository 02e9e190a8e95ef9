package com.RalteNex.ebay.model.bean

/**
 * 朋友圈帖子实体类
 */
data class FriendArticleBean(
    val approverId: String,
    val articleTitle: String,
    val articleType: String,
    val articleTypeCode: String,
    val createdBy: String,
    val creationDate: String,
    val dianPing: String,
    val documentId: String,
    val formId: String,
    val id: String,
    val idx: String,
    val imgUrl1: String,
    val imgUrl2: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    var likes: Double,
    val name: String,
    val objectVersionNumber: Int,
    val owner: String,
    val processId: String,
    val reviewer: String,
    val status: String,
    val tenantId: String,
    val url: String?,
    var viewers: Double,
    val articleContent: String,
    var custom_isExpand: Boolean = false,//自定义字段：当前的帖子是否展开
    var custom_like: Boolean = false//自定义字段：此条数据是否被点赞
)
