/*
 * Pairs page number and size with a nullable banner condition.
 */
package com.RalteNex.ebay.model.body

data class TaskKanbanBannerBody(
    val pageNum: Int,
    val pageSize: Int,
    val condition: TaskKanbanBannerCondition?
)
