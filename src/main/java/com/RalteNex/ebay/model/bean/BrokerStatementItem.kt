/*
 * Immutable record of one broker statement's billing, settlement, tax and audit fields, held as
 * strings except the integer object version number.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * Implementing Serializable lets instances pass through Java object serialization, with no custom
 * write logic.
 */
data class BrokerStatementItem(
    val approverId: String,
    val billingStatus: String,
    val billingStatusName: String,
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val formId: String,
    val id: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val objectVersionNumber: Int,
    val owner: String,
    val processId: String,
    val settledTargetNo: String,
    val settlementAmount1: String,
    val settlementAmountTax: String,
    val settlementDate: String,
    val statementNumber: String,
    val status: String,
    val tax: String,
    val tenantId: String
) : Serializable
