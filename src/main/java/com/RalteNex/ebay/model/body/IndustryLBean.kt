/*
 * Pairs an industryL1 string with a mutable isSelect flag that defaults to false.
 */
package com.RalteNex.ebay.model.body

data class IndustryLBean(
    val industryL1: String,
    var isSelect: Boolean = false
)
