/*
 * Browsing-history filter with a required id and a nullable type.
 */
package com.RalteNex.ebay.model.body

data class GetBrowsingHistoryListCondition(
    val id: String,
    val type: String?
)
