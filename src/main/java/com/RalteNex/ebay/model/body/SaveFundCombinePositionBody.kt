/*
 * Immutable body pairing a nullable id with an integer position.
 */
package com.RalteNex.ebay.model.body

data class SaveFundCombinePositionBody(
    val id: String?,
    val position: Int
)
