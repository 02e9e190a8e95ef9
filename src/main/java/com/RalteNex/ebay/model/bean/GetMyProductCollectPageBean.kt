/*
 * Holds one page of results: a count and a nullable list of GetMyProductCollectPageItem entries.
 */
package com.RalteNex.ebay.model.bean

data class GetMyProductCollectPageBean(
    val count: Int,
    val result: List<GetMyProductCollectPageItem>?
)
