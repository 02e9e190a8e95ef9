/*
 * Holds one net worth record of a product, with its unit and cumulative net values, growth rates
 * and record bookkeeping fields. It implements MultiItemEntity so a multi-type list adapter from
 * com.chad.library can show it.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 *  产品净值
*@Description: 产品净值
 */
data class ProductNetWorth(
    val accumulatedNet: Double,
    val createdBy: String,
    val creationDate: String,
    val cumulativeGrowthRate: String,
    val dailyGrowthRate: String,
    val documentId: String,
    val formId: String,
    val id: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val netWorthDate: String,
    val newAccumulatedNet: Double,
    val objectVersionNumber: Int,
    val owner: String,
    val productCode: String,
    val productName: String,
    val status: String,
    val tenantId: String,
    val unitNetWorthIn: Double,
    val cumulativeNetWorth: Double,
    val equityDate: String,
    val equityChange: String,
    val cumulativeNetChange: String?
): MultiItemEntity{
    /**
     * Every record returns item type 0, so a multi-type adapter treats all net worth rows as one
     * view type.
     */
    override fun getItemType(): Int {
        return 0
    }
}
