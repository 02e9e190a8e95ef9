/*
 * Immutable holder of six non-null integer counts and a list of ProvinceAnalysi entries.
 */
package com.RalteNex.ebay.model.bean

data class TaskGetMapAnalysisBean(
    val assetAllocationCount: Int,
    val assetHealthyCount: Int,
    val assetSelectCount: Int,
    val highGuestTotalCount: Int,
    val provinceAnalysis: List<ProvinceAnalysi>,
    val queryTodayCount: Int,
    val queryTotolCount: Int
)
