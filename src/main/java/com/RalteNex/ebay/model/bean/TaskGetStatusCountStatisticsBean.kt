/*
 * Immutable holder of six non-null integer counts, with value equality and copy().
 */
package com.RalteNex.ebay.model.bean

data class TaskGetStatusCountStatisticsBean(
    val adoptCount: Int,
    val agreeContactCount: Int,
    val closedCount: Int,
    val ongoingCount: Int,
    val releasedCount: Int,
    val waitReleaseCount: Int
)
