/*
 * Paged request body whose condition and descs are optional and default to null.
 */
package com.RalteNex.ebay.model.body

data class RecommedReportBody(
    val pageNum:Int,
    val pageSize:Int,
    val condition:ReportConditionCondition?=null,
    var descs:List<String>?=null
 )
