/*
 * Mutable paging and filter parameters: they start at page 1 with 20 items per page, and every
 * filter stays null until set.
 */
package com.RalteNex.ebay.model.bean

data class GetListingApplicationHistoryBody(
    var brokerId: String? = null,
    var pageNum: Int = 1,
    var pageSize: Int = 20,
    var asc: String? = null,
    var desc: String? = null,
    var processStatus: List<String>? = null
)
