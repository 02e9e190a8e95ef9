/*
 * Pairs fund asset allocation details with index details; either list may be null.
 */
package com.RalteNex.ebay.model.bean

data class FundAssetTrendBean(
    val fundAssetAllocationDetails: List<FundAssetAllocationDetailsItem>?,
    val idxDetailList: List<IdxDetailItem>?
)
