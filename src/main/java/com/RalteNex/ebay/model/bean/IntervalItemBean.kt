/*
 * Holds a fund's name, security id and one numeric result per period (month up to five years, this
 * year, since founding), and serves as an item in a multi-type list adapter.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 区间数据
 */
data class IntervalItemBean(
    val fundName: String,
    val resultByMonth: Double,
    val resultBySixMonth: Double,
    val resultByThreeMonth: Double,
    val resultByThreeYear: Double,
    val resultByTwoYear: Double,
    val resultByYear: Double,
    val resultSinceFound: Double,
    val resultThisYear: Double,
    val resultByFiveYear: Double,
    val perfSinceFound: Double,
    val drowdownSinceFound: Double,
    val securityId: String
) : MultiItemEntity {
    /**
     * Every instance reports view type 0, so all of these items share one layout in a multi-type
     * adapter.
     */
    override fun getItemType(): Int {
        return 0
    }
}
