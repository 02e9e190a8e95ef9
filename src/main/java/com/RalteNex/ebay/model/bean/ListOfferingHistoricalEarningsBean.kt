/*
 * Carries one offering's earnings record for a date: equityChange and cumulativeNetChange are
 * strings, while unitNetWorth and cumulativeNetWorth are doubles, alongside owner, tenant and
 * version metadata.
 */
package com.RalteNex.ebay.model.bean

data class ListOfferingHistoricalEarningsBean(
    val createdBy: String,
    val creationDate: String,
    val cumulativeNetChange: String,
    val cumulativeNetWorth: Double,
    val documentId: String,
    val equityChange: String,
    val equityDate: String,
    val formId: String,
    val id: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val objectVersionNumber: Int,
    val owner: String,
    val productCode: String,
    val productName: String,
    val status: String,
    val tenantId: String,
    val unitNetWorth: Double
)
