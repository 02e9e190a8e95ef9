/*
 * Bundles an OrgCondition with pageNum and pageSize paging values.
 */
package com.RalteNex.ebay.model.body

data class RRMainVoBody(
    val condition: OrgCondition,
    val pageNum: Int,
    val pageSize: Int
)
