/*
 * Bundles a non-null broker code with a page number and page size.
 */
package com.RalteNex.ebay.model.body

data class GetFundCombineListBody(
    val brokerCode: String,
    val pageNum: Int,
    val pageSize: Int
)
