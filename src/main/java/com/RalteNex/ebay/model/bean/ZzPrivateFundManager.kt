/*
 * Holds one record of sixteen non-null String fields, and implements Serializable so instances can
 * go through Java serialization.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * Every field must be supplied, since none has a default; equals, hashCode and copy cover all
 * sixteen.
 */
data class ZzPrivateFundManager(
    val backgroundDesc: String,
    val education: String,
    val name: String,
    val numAll: String,
    val numDura: String,
    val partyFullName: String,
    val partyId: String,
    val personId: String,
    val photo: String,
    val position: String,
    val repSecId: String,
    val repSecName: String,
    val returnMan: String,
    val returnManA: String,
    val workingDay: String,
    val year: String
) : Serializable
