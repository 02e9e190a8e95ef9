/*
 * Immutable code-and-name pair; data class equality compares both values.
 */
package com.RalteNex.ebay.model.bean

data class DateLimited (
    val valueCode: String,
    val valueName: String
)
