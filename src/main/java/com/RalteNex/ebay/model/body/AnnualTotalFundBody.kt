/*
 * Pairs nullable fund code and type with a non-null weight.
 */
package com.RalteNex.ebay.model.body

data class AnnualTotalFundBody(val fundCode: String?,
    val fundType: String?,
    val fundWeight:  Double)
