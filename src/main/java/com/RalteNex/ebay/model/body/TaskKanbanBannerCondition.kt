/*
 * Banner filter; both banner type and channel code must be non-null.
 */
package com.RalteNex.ebay.model.body

data class TaskKanbanBannerCondition(
    val bannerType: String,
    val channelCode : String
)
