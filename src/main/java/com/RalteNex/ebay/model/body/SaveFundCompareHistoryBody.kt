/*
 * Nullable compare-history list plus broker code; only id is mutable, defaulting to null.
 */
package com.RalteNex.ebay.model.body

data class SaveFundCompareHistoryBody(
        val fundCompareHistory: List<FundCompareHistoryItem>?,
        val brokerCode: String?,
        var id: String? = null
)
