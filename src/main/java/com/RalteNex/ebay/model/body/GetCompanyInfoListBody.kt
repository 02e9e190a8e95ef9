/*
 * Immutable paging request that requires a non-null company info list condition.
 */
package com.RalteNex.ebay.model.body

data class GetCompanyInfoListBody(
    val pageNum: Int,
    val pageSize: Int,
    val condition: GetCompanyInfoListCondition
)
