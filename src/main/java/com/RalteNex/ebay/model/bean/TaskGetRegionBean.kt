/*
 * Immutable holder whose fields are all nullable, so readers must handle an absent region or
 * criteria list.
 */
package com.RalteNex.ebay.model.bean

data class TaskGetRegionBean(
    val region: List<String>?,
    val highDocumentType: List<FilterCriteriaItem>?,
    val ytgHopingRevenue: List<FilterCriteriaItem>?,
    val ytgProposeMoney: List<FilterCriteriaItem>?,
    val ytgTakeRisk: List<FilterCriteriaItem>?
)
