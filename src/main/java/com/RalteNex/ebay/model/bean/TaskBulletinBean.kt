/*
 * Pairs a count with a mutable list of TaskBulletinItem results.
 */
package com.RalteNex.ebay.model.bean

data class TaskBulletinBean(
        val count: Int,

        val result: MutableList<TaskBulletinItem>
)
