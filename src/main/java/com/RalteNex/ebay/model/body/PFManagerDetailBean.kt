/*
 * Immutable data class for one person, holding scalar fields plus a list of PfManagerInfoTime
 * records; no field is nullable, so every value must be supplied when it is built.
 */
package com.RalteNex.ebay.model.body

data class PFManagerDetailBean(
    val backgroundDesc: String,
    val education: String,
    val name: String,
    val position: String,
    val partyFullName: String,
    val partyId: Int,
    val personId: Int,
    val pfManagerInfoTimes: List<PfManagerInfoTime>,
    val photo: String,
    val secFullName: String,
    val returnMan: Double,
    val securityId: String,
    val returnManA: Double,
    val workingDay: Int,
    val numAll: Int
)
