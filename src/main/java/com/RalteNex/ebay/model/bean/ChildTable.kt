/*
 * Immutable row of rate values kept as strings, plus optional unit.
 */
package com.RalteNex.ebay.model.bean

data class ChildTable(

    val disountrateValue: String,
    val maxLimit: String,
    val minLimit: String,
    val rateValue: String,
    val rateUnit:String?
)
