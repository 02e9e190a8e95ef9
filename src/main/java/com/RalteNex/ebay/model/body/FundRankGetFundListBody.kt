/*
 * Mutable paging request whose condition defaults to null when not given.
 */
package com.RalteNex.ebay.model.body

data class FundRankGetFundListBody(
    var pageNum: Int,
    var pageSize: Int,
    var condition: GetFundListCondition? = null,
)
