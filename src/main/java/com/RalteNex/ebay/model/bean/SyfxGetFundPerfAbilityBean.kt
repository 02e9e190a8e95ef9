/*
 * Holds a fund's ability scores for one report period: four equity-side and three bond-side.
 */
package com.RalteNex.ebay.model.bean

/**
 * All seven scores are non-null Doubles; only the report period endDate is nullable.
 */
data class SyfxGetFundPerfAbilityBean(
        /** 选证能力 */
        val selectionAbility: Double,
        /** 择时能力 */
        val industryAbility: Double,
        /** 行业配置能力 */
        val allocationAblity: Double,
        /** 调仓能力 */
        val managementAbility: Double,
        /** 债券择券能力 */
        val bondSelectionAbility: Double,
        /** 债券配置能力 */
        val bondAllocationAbility: Double,
        /** 债券久期能力 */
        val bondDurationAbility: Double,
        /** 报告期 */
        val endDate: String?
)
