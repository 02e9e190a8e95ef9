/*
 * Filter for video queries by training type and title.
 */
package com.RalteNex.ebay.model.body

data class VideoCondition(
    val typeOfTraining: String?,
    val title: String?
)
