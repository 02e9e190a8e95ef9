/*
 * Carries a duration, idxCode and type, each as a nullable string.
 */
package com.RalteNex.ebay.model.body

data class GetIdxCodeChartDataBody(
    val duration: String?,
    val idxCode: String?,
    val type: String?,
)
