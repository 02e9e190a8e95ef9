/*
 * Holds one statement line as an immutable data class; every field is a non-null String except the
 * Double purchasingPrice, so each value must be supplied when constructing it.
 */
package com.RalteNex.ebay.model.bean

data class StatementLine(
    val costType: String,
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val expenseData: String,
    val formId: String,
    val id: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val objectVersionNumber: String,
    val orderLineCode: String,
    val owner: String,
    val poNum: String,
    val orderId: String,
    val processId: String,
    val purchasingPrice: Double,
    val rewardAmount: String,
    val status: String,
    val tabDocId: String,
    val tenantId: String,
    val clientName: String

    )
