/*
 * Groups record_CD, sec_FULL_NAME, security_ID and fund_TYPE as non-null strings.
 */
package com.RalteNex.ebay.model.body

data class MdSecurity(
    val record_CD: String,
    val sec_FULL_NAME: String,
    val security_ID: String,
    val fund_TYPE: String,
)
