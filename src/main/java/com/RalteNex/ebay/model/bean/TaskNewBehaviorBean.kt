/*
 * Pairs an integer count with a MutableList of TaskNewBehaviorItem, which holders can change in
 * place.
 */
package com.RalteNex.ebay.model.bean

data class TaskNewBehaviorBean(
    val count: Int,
    val result: MutableList<TaskNewBehaviorItem>
)
