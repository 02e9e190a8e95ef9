/*
 * Carries one browsing-history record: the first group of fields is fixed at construction, while
 * the trailing var fields can be reassigned afterward, and Serializable lets instances pass
 * through Java serialization.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * productName is the only var without a nullable type, so it needs a non-null String both at
 * construction and on every later assignment.
 */
data class GetBrowsingHistoryListBean(
    val articleId: String,
    val articleType: String,
    val brokerid: String,
    val browsingTime: String,
    val creationDate: String,
    val documentId: String,
    val forwardingTimes: Int,
    val id: String,
    val lastUpdateDate: String,
    val objectVersionNumber: Int,
    val secType: String,
    val status: String,
    val timesWatched: Int,
    val wechat: String,
    val wechatAvatar: String,
    val wechatNickname: String,

    var browseContent: String?,
    var wechatId: String?,
    var productId: String?,
    var productType: String?,
    var productName: String,
    var customerId: String?,
    var brokendid: String?,
    var fundManagername: String?,
    var fundManagerid: String?,
    var compareId: String?,
    var compareName: String?
) : Serializable
