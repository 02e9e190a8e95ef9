/*
 * Holds one history entry's name, counts, update date and WeChat viewer details; only type may be
 * null.
 */
package com.RalteNex.ebay.model.bean

data class CustomerHistoryListBean(
    val browsingTime: Int,
    val forwardingTimes: Int,
    val historyName: String,
    val lastUpdateDate: String,
    val timesWatched: Int,
    val wechatAvatar: String,
    val wechatNickname: String,
    val type:String?
)
