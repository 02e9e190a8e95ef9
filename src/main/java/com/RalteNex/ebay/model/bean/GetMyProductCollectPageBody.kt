/*
 * Carries a mutable paging request in which pageNum and pageSize are required, while the sort
 * lists and condition default to null.
 */
package com.RalteNex.ebay.model.bean

data class GetMyProductCollectPageBody(
    var pageNum: Int,
    var pageSize: Int,
    var descs:ArrayList<String>? = null,
    var ascs:ArrayList<String>? = null,
    var condition: GetMyProductCollectPageBodyCondition ? = null
)
