/*
 * Holds one adviser's id, name, avatar address and monthly, quarterly and yearly
 * position-to-market ratios; id, name and avatar may be null.
 */
package com.RalteNex.ebay.model.bean

data class GetYearBasicDataBean(
        val brokerId: String?,//顾问id
        val brokerName: String?,//顾问名字
        val headPortraitUrl: String?,    /// <summary>头像地址</summary>
        val monthPositionChange: Double,    /// <summary>月度仓市比</summary>
        val quarterPositionChange: Double,    /// <summary>季度仓市比</summary>
        val yearPositionChange: Double,    /// <summary>年度仓市比</summary>
)
