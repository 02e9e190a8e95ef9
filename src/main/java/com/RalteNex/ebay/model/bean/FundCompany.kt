/*
 * Holds details of one fund and its company, and every field is a nullable String.
 */
package com.RalteNex.ebay.model.bean

/**
 * Only photo is a var, so it can be reassigned after construction.
 */
data class FundCompany(
    val securityId: String?,
    val fundName:String?,
    val fundType:String?,
    val companyName: String?,
    var photo:String?,
    val scale:String?,
    val numDura:String?,
    val regDate:String?
)
