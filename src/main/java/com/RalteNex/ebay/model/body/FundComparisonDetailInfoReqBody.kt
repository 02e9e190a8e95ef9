/*
 * Holds one fund's descriptive fields as a row for a multi-type list adapter, which reads the
 * row's view type from custom_itemType.
 */
package com.RalteNex.ebay.model.body

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class FundComparisonDetailInfoReqBody(
    val fundName: String?,
    val fundCode: String?,
    val fundType: String?,
    val fundStrategy: String?,
    val fundRisk: String?,
    var custom_itemType:Int = 0
):Serializable,MultiItemEntity {

    /**
     * Returns custom_itemType, which is 0 unless set.
     */
    override fun getItemType(): Int {
        return custom_itemType
    }
}
