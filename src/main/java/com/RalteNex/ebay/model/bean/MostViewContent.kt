/*
 * Pairs an integer percentage with a fund name; only type may be null.
 */
package com.RalteNex.ebay.model.bean

data class MostViewContent(
    val percentage: Int,
    val type: String?,
    val fundName: String
)
