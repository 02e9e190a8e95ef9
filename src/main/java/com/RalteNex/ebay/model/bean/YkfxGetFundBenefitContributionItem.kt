/*
 * Immutable record of one asset type's ratio and accumulated value as of an end date.
 */
package com.RalteNex.ebay.model.bean

data class YkfxGetFundBenefitContributionItem(
    val assetsTypeName: String?,
    val ratio: Double,
    val accumulateValue: Double,
    val endDate: String?
)
