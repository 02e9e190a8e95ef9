/*
 * Immutable point of a fund's compare chart, per date and security.
 */
package com.RalteNex.ebay.model.bean

data class FundCompareChartResultItem(
        val endDate:String,
        val fundName:String,
        val nav:Double,
        val result:Double,
        val securityId:String
)
