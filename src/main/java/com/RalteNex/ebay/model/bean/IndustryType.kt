/*
 * Industry grouping whose level-one name and level-two list may each be null.
 */
package com.RalteNex.ebay.model.bean

data class IndustryType(
    val industryL1: String?,
    val industryL2: List<String>?,
)
