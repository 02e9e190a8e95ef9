/*
 * Holds one fund performance point: a nullable end date, a nav and a result value.
 */
package com.RalteNex.ebay.model.bean

data class YkfxFundPerf(
    val endDate: String?,
    val nav: Double,
    val result: Double
)
