/*
 * Describes one fund product row for a multi-item list adapter; most text fields are nullable, but
 * perfByYear, nav, endDate and investStrategy are not.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class GetFundAccountBookYtgProductItem(
    val securityId: String?,
    val productId: String?,
    val productRecordCd: String?,
    val productTypeCode: String?,
    val productTypeName: String?,
    val productName: String?,
    val productSource: String?,
    val perfByYear: Double,
    val nav: Double,
    val endDate: String,
    val productCode: String?,
    val investStrategy: String
) : MultiItemEntity {
    /**
     * Returns the fixed type 0X01, so every item of this class gets the same adapter view type.
     */
    override fun getItemType(): Int {
        return 0X01
    }
}
