/*
 * Has the same fields as PloyIncomeItemBean but reports item type 0, so a multi-type adapter can
 * give it a separate header layout.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class PloyIncomeTitleBean(
        val chgPct: Double,
        val date: String,
        val fundName: String,
        val securityId: String
) : MultiItemEntity {
    override fun getItemType() = 0
}
