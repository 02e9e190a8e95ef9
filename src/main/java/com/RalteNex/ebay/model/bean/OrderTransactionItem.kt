/*
 * Holds one transaction record as immutable fields: audit strings, identifiers, status, trade
 * type, and the numeric netWorth and tradeShare values.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * Java serialization succeeds because every field is a String or Double, both of which are
 * serializable.
 */
data class OrderTransactionItem(
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val formId: String,
    val id: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val netWorth: Double,
    val objectVersionNumber: Double,
    val owner: String,
    val processId: String,
    val status: String,
    val tabDocId: String,
    val tenantId: String,
    val tradeShare: Double,
    val tradeType: String,
    val tradeTypeName: String,
    val transactionData: String
): Serializable
