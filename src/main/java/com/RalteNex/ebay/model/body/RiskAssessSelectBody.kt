/*
 * Immutable body pairing a required no value with optional option content.
 */
package com.RalteNex.ebay.model.body

data class RiskAssessSelectBody(
    val no: String,
    val optionContent: String?
)
