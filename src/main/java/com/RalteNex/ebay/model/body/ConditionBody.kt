/*
 * Holds one nullable report title string as an immutable data class.
 */
package com.RalteNex.ebay.model.body

data class ConditionBody(
    val reportTittle: String?
)
