/*
 * Holds a nullable fund name filter with nullable page number and page size.
 */
package com.RalteNex.ebay.model.body

data class GetHotFundProductListBody(
    val fundName: String?,
    val pageNum: Int?,
    val pageSize: Int?,
)
