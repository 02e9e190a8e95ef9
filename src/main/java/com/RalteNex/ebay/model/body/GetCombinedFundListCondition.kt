/*
 * Single-field filter wrapping a required, non-null broker code string.
 */
package com.RalteNex.ebay.model.body

data class GetCombinedFundListCondition(
    val brokerCode: String
)
