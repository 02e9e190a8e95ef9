/*
 * Holds one listing application history record as an immutable value, with its dates, ids and
 * version number all kept as strings.
 */
package com.RalteNex.ebay.model.bean

/**
 * As a data class, equality, hashing and copy cover all 22 fields; only five fields accept null,
 * and remainingAmount is the only numeric field.
 */
data class GetListingApplicationHistoryItem(
    val approverId: String,
    val createdBy: String,
    val creationDate: String?,
    val documentId: String,
    val formId: String,
    val id: String,
    val lastUpdateDate: String,
    val objectVersionNumber: String,
    val owner: String,
    val plannerName: String,
    val plannerNum: String,
    val processStatus: String?,
    val productName: String?,
    val productType: String,
    val remainingAmount: Int,
    val rembercode: String?,
    val securityId: String,
    val status: String,
    val strategyCategories: String?,
    val strategySubclass: String,
    val tenantId: String,
    val zzEstimatedProductTime: String
)
