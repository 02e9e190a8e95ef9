/*
 * Carries a company code with a page number and page size for paged requests.
 */
package com.RalteNex.ebay.model.body

data class FundManagerRequestBody(
    val companyCode: String?,
    val page: Int,
    val pageSize: Int
)
