/*
 * Holds one combined-fund summary, with performance figures as strings and two mutable fields that
 * have defaults.
 */
package com.RalteNex.ebay.model.bean

/**
 * position and custom_selected are constructor properties, so the data-class equals and hashCode
 * compare them too.
 */
data class FundCombineListItem(
    val brokerCode: String,
    val combineDesc: String,
    val combineName: String,
    val createName: String,
    val createTime: String,
    val dayIncrease: String,
    val daysSinceFound: Int,
    val id: String,
    val maxDrawDown: Double,
    val perfByWeek: String,
    val perfByYear: String,
    val perfSinceFound: String,
    val perfThisYear: String,
    val endDate: String,
    val fundCount: Int,
    val window: Int, // 窗口期

    var position: Int = 0,
    var custom_selected: Boolean = false
)
