/*
 * Paged video list request with page number, size and optional filter.
 */
package com.RalteNex.ebay.model.body

data class VideoListBody(
    val pageNum: Int,
    val pageSize: Int,
    val condition: VideoCondition?
)
