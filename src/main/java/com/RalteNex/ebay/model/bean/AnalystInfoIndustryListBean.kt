/*
 * Pairs a list of AnalystInfoIndustryBean results with a count that is supplied separately, not
 * derived from the list.
 */
package com.RalteNex.ebay.model.bean

data class AnalystInfoIndustryListBean(
    val count: Int,
    val result: List<AnalystInfoIndustryBean>
)
