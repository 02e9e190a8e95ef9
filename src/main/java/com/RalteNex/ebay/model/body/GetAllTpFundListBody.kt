/*
 * Immutable paging request whose fundName may be null, unlike the page fields.
 */
package com.RalteNex.ebay.model.body

data class GetAllTpFundListBody(
    val fundName: String?,
    val pageNum: Int,
    val pageSize: Int
)
