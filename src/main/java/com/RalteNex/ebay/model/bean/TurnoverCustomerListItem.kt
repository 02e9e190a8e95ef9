/*
 * Immutable value for one customer row: the id, name and head may be null, while every numeric
 * figure and both position strings are required.
 */
package com.RalteNex.ebay.model.bean

data class TurnoverCustomerListItem(
    val customerId : String?,
    val customerName : String?,
    val customerHead : String?,
    val sumPosition : Double,
    val accumulativeEarnings : Double,
    val positionEarnings : Double,
    val positionYield : Double,
    val tallyPosition : Double,
    val makePosition : Double,
    val privatePosition : String,
    val publicPosition : String
)
