/*
 * Carries one fund product row as a serializable data class whose list view type comes from a
 * mutable field, not from the product data.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 基金产品列表项，custom_itemType 作为多类型列表的条目类型
 */
data class ListFundProductListBean(
    val address: String,
    val annualizedIncome: Double,
    val applyFee: Double,
    val commission: Double,
    val fundManager: String,
    val id: String,
    val lastUpdateDate: String,
    val managementFee: Double,
    val maximumPullback: Double,
    val name: String?,
    val productFullname: String,
    val performanceReward: Double,
    val state: String,
    val strategy: String,
    var url: String?,
    var fundCompany: String?,
    val productInforType: String?,
    val riskLevel: String?,
    val productNewtype: String?,
    val unitNetWorthInYearHistory: Double,
    val unitNetWorth: String
    , var custom_itemType: Int = 0
) : MultiItemEntity, Serializable {
    /**
     * This returns custom_itemType, which stays 0 unless a caller assigns another value, so the
     * layout choice is made outside the bean.
     */
    override fun getItemType() = custom_itemType
}
