/*
 * Holds four non-null string values as one immutable value object.
 */
package com.RalteNex.ebay.model.bean

data class SaleChildTable(
    val disountrateValue: String,
    val maxlimit: String,
    val minlimit: String,
    val ratevalue: String
)
