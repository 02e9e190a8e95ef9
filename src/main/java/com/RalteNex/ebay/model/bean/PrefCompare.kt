package com.RalteNex.ebay.model.bean

/**
 *  绩效对比
*@Description: 绩效对比
 */
data class PrefCompare(
    val fundName: String,
    val perf: String?
)
