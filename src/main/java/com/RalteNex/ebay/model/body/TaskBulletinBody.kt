/*
 * Carries page number and size plus an optional filter and optional descending and ascending
 * sort-key lists.
 */
package com.RalteNex.ebay.model.body

data class TaskBulletinBody(
    val pageNum: Int,
    val pageSize: Int,
    var condition: TaskBulletinCondition? = null,
    var descs: MutableList<String>? = null,
    var ascs: MutableList<String>? = null
)
