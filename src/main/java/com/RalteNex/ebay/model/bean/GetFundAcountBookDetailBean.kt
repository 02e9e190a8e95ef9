/*
 * Immutable record of five non-null Double totals for an account book and a nullable list of its
 * product entries; the generated equals and copy cover all six properties, including the list.
 */
package com.RalteNex.ebay.model.bean

data class GetFundAcountBookDetailBean(val sumPosition : Double,
                                       val accumulativeEarnings : Double,
                                       val positionEarnings : Double,
                                       val positionYield : Double,
                                       val lastWeekYield : Double,
                                       val accountBookProductList : List<FundAccountBookListItem>?)
