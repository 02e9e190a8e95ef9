/*
 * Holds nine nullable strings, so any banner field, including id, may be absent and needs a null
 * check.
 */
package com.RalteNex.ebay.model.bean

data class TaskKanbanBannerItem(
    val bannerAccessory: String?,
    val bannerLink: String?,
    val bannerName: String?,
    val bannerNumber: String?,
    val bannerOrder: String?,
    val bannerType: String?,
    val bannerYn: String?,
    val channelCode: String?,
    val id: String?
)
