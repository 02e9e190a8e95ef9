/*
 * Holds one dated net value row for a fund and can be used as an adapter item or serialized.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class FundHistoryNavItem(
    val accumNav: Double,
    val accumNavRange: Double,
    val endDate: String,
    val endNav: Double,
    val endNavRange: Double,
    val productCode: String
) : MultiItemEntity, Serializable {
    /**
     * Always returns 0, so a multi-type adapter shows every row with the same view type.
     */
    override fun getItemType(): Int {
        return 0
    }
}
