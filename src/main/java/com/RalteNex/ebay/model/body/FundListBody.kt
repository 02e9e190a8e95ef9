/*
 * Pairs a fund code and type with its weight; all fields are nullable.
 */
package com.RalteNex.ebay.model.body

data class FundListBody(
    val fundCode: String?,
    val fundType: String?,
    val fundWeight: Double?
)
