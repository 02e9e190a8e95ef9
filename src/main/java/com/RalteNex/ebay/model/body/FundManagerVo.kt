/*
 * Immutable value holder for one fund manager's profile fields, compared field by field.
 */
package com.RalteNex.ebay.model.body

data class FundManagerVo(
    val backgroundDesc: String,
    val education: String,
    val name: String,
    val partyFullName: String,
    val personId: Int,
    val photo: String,
    val position: String,
    val returnManA: Double,
    val year: Int
)
