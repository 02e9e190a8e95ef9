/*
 * Holds productRecordCd, productType and date, all as nullable strings.
 */
package com.RalteNex.ebay.model.body

data class GetWorthByProductIdAndDateBody(
    val productRecordCd: String?,
    val productType: String?,
    val date: String?,
)
