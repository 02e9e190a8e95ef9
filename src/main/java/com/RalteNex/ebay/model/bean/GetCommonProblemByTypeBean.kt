/*
 * Holds a problem's content, type and topic, plus a mutable expand flag starting false.
 */
package com.RalteNex.ebay.model.bean

data class GetCommonProblemByTypeBean(
    val content: String,
    val questionType: String,
    val topic: String,
    var custom_expand: Boolean = false
)
