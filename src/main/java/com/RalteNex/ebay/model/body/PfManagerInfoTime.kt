/*
 * One position entry; both dates may be null, the other fields may not.
 */
package com.RalteNex.ebay.model.body

data class PfManagerInfoTime(
    val accessionDate: String?,
    val dimissionDate: String?,
    val partyShortName: String,
    val partyId: Int,
    val personId: Int,
    val positionName: String
)
