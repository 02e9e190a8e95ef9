package com.RalteNex.ebay.model.bean

/**
 * 机构文章数据类
 */
data class InstitutionalArticlesBean(
    val articleAddress: String,
    val articleCover: String,
    val articleType: String,
    val articleTypeCode: String,
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val formId: String,
    val id: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val objectVersionNumber: Int,
    val owner: String,
    val reviews: String,
    val status: String,
    val tenantId: String,
    val title: String,
    var viewers: Double,
    var likes: Double,
    val articleContent: String,
    // 是否展开
    var custom_isExpand: Boolean,
    // 是否喜欢该文章
    var custom_like: Boolean,
)
