/*
 * Carries a company, a post, and start and end dates as plain strings.
 */
package com.RalteNex.ebay.model.bean

data class GetProductManageRelevantFileBean(
    val company: String,
    val endDate: String,
    val post: String,
    val startDate: String
)
