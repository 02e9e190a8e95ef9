/*
 * One income row holding a fund's change percentage on a date, reported as item type 1 for a
 * multi-type list adapter.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class PloyIncomeItemBean(
        val chgPct: Double,
        val date: String,
        val fundName: String,
        val securityId: String
) : MultiItemEntity {
    override fun getItemType() = 1
}
