/*
 * Pairs a region name with an integer count, as one immutable record.
 */
package com.RalteNex.ebay.model.bean

data class ProvinceAnalysi(
    val count: Int,
    val region: String
)
