/*
 * Carries one profile record as read-only values; only education, partyFullName and the two nested
 * members accept null.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * Serializable, so an instance can go through Java object serialization.
 */
data class FundManagerDetailBean(
    val backgroundDesc: String,
    val education: String?,
    val name: String,
    val numAll: String,
    val numDura: String,
    val partyFullName: String?,
    val partyId: String,
    val personId: String,
    val photo: String,
    val position: String,
    val repSecId: String,
    val repSecName: String,
    val returnMan: String,
    val returnManA: String,
    val workingDay: String,
    val year: String,
    val zzFundManagerExperience: List<ZzFundManagerExperience>?,
    val zzPrivateFundInst: ZzPrivateFundInst?
): Serializable
