/*
 * Holds a fund manager's profile; securityId is numeric here, and returnMan is the only nullable
 * field.
 */
package com.RalteNex.ebay.model.bean

data class FundManager(
    val accessionDate: String,
    val education: String,
    val fundName: String,
    val fundType: String,
    val name: String,
    val numDura: String,
    val photo: String,
    val practiceDate: String,
    val returnMan: String?,
    val securityId: Int
)
