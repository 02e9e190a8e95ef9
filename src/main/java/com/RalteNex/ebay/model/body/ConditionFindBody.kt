/*
 * Holds a single non-null party full name string in an immutable value.
 */
package com.RalteNex.ebay.model.body

data class ConditionFindBody(
    val partyFullName: String
)
