/*
 * Holds one party's profile fields as an immutable data class value; partyId is Int here.
 */
package com.RalteNex.ebay.model.body

data class PrivatefundInstInfo(
    val empNum: Int,
    val mainFundType: String,
    val managementScale: String,
    val partyId: Int,
    val partyShortName: String,
    val profile: String,
    val recordDate: String,
    val regCd: String
)
