/*
 * Holds one broker statement as immutable values, with header fields and an optional list of
 * StatementLine entries; being a data class, its equality, hashing, copy and toString use every
 * constructor property.
 */
package com.RalteNex.ebay.model.bean

/**
 * Only billingStatus, billingStatusName and statementLineList accept null; every other property,
 * amounts and dates included, is a non-null String.
 */
data class GetBrokerStatementTdInfoBean(
    val approverId: String,
    val billingStatus: String?,
    val billingStatusName: String?,
    val brokerName: String,
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val formId: String,
    val id: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val objectVersionNumber: String,
    val owner: String,
    val processId: String,
    val settledTargetNo: String,
    val settlementAmount1: String,
    val settlementAmountTax: String,
    val settlementDate: String,
    val statementLineList: List<StatementLine>?,
    val statementNumber: String,
    val status: String,
    val tax: String,
    val tenantId: String
)
