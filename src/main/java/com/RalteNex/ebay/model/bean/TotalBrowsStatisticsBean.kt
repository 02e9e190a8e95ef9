package com.RalteNex.ebay.model.bean

/**
 * 总浏览数据统计
 */
data class TotalBrowsStatisticsBean(
        val totalBrowsingTime: Int,
        val totalForwardingTimes: Int,
        val totalTimesWatched: Int
)
