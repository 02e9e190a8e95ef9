/*
 * Single-field filter whose type string may be null.
 */
package com.RalteNex.ebay.model.body

data class GetCommonProblemByTypeCondition(
    val type: String?,
)
