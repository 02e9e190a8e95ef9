package com.RalteNex.ebay.model.bean

/**
 * No field is nullable, so every filter value must be supplied.
 */
data class Condition(
    val authorId: Int,  //作者id
    val dateOrder: String,   //日期排序 升序：asc 降序：desc
    val industryList: List<String>,  //标签列表
    val pageCountHigh: Int,
    val pageCountLow: Int,
    val pageOrder: String   //访问排序 升序：asc 降序：desc
)
