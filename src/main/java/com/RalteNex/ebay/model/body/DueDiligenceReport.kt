/*
 * Holds one due diligence report as an immutable value; every field is a non-null String except
 * the Int objectVersionNumber, so dates stay unparsed text.
 */
package com.RalteNex.ebay.model.body

/**
 * Generated equals and hashCode compare all 21 properties.
 */
data class DueDiligenceReport(
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val dueDiligencePerson: String,
    val formId: String,
    val id: String,
    val investmentDetails: String,
    val lastUpdateDate: String,
    val reportDate: String,
    val lastUpdatedBy: String,
    val objectVersionNumber: Int,
    val owner: String,
    val recentPerformance: String,
    val reportAbstract: String,
    val reportObject: String,
    val reportPosition: String,
    val reportTittle: String,
    val sourceInstitution: String,
    val status: String,
    val strategyId: String,
    val tenantId: String
)
