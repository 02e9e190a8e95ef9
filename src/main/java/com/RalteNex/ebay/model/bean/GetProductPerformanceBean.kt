/*
 * Holds one product's performance record: IDs, owner, audit fields, version number, status and
 * file details. Only companyName and fileName may be null.
 */
package com.RalteNex.ebay.model.bean

/**
 * As a data class, its equality, hashCode and copy cover all twenty constructor properties.
 */
data class GetProductPerformanceBean(
    val approverId: String,
    val companyName: String?,
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val formId: String,
    val id: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val objectVersionNumber: Int,
    val owner: String,
    val performance: String,
    val performanceDate: String,
    val performanceFileTYpe: String,
    val fileName: String?,
    val processId: String,
    val productId: String,
    val productName: String,
    val status: String,
    val tenantId: String
)
