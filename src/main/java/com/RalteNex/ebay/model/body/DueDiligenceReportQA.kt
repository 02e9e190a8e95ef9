/*
 * Holds one report question and its answer as an immutable value whose fields are non-null Strings
 * except the Int objectVersionNumber.
 */
package com.RalteNex.ebay.model.body

/**
 * Generated equality compares all 14 properties.
 */
data class DueDiligenceReportQA(
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val formId: String,
    val id: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val objectVersionNumber: Int,
    val owner: String,
    val reportAnswer: String,
    val reportQuestion: String,
    val status: String,
    val tabDocId: String,
    val tenantId: String
)
