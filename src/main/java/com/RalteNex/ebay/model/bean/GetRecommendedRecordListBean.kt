/*
 * Immutable value holder for one recommended record's institution, document, audit and status
 * fields.
 */
package com.RalteNex.ebay.model.bean

/**
 * All 21 properties are non-null with no defaults, so each must be supplied when constructing.
 */
data class GetRecommendedRecordListBean(
    val companyArea: String,
    val confirmationDate: String,
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val expiryDate: String,
    val formId: String,
    val fundInstitutionName: String,
    val fundingInstitution: String,
    val fundingInstitutionState: String,
    val id: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val objectVersionNumber: Int,
    val owner: String,
    val status: String,
    val tabDocId: String,
    val tenantId: String,
    val onSaleProductNo: Int,
    val averageAward: Float,
    val area: String
)
