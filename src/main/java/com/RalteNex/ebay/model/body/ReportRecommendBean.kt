/*
 * Wraps a list of ReportRecommendListBean results together with a separate count value.
 */
package com.RalteNex.ebay.model.body

data class ReportRecommendBean(
    val count: Int,
    val result: List<ReportRecommendListBean>
)
