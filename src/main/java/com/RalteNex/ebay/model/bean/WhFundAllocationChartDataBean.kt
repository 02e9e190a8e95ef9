/*
 * Pairs the optimized and original fund allocation chart data in one object.
 */
package com.RalteNex.ebay.model.bean

data class WhFundAllocationChartDataBean(
    val optimized: Optimized,
    val original: Original
)
