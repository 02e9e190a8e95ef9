/*
 * Holds a count beside a result list; count is not derived from the list.
 */
package com.RalteNex.ebay.model.body

data class DiligenceReportBean(
    val count: Int,
    val result: List<DiligenceReportItemBean>
)
