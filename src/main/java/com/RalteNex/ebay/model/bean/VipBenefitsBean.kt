/*
 * Holds one VIP benefit entry as read-only fields; sort is kept as a string, and unlike the
 * agreement bean this class is not Serializable.
 */
package com.RalteNex.ebay.model.bean

data class VipBenefitsBean(
    val content: String,
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val formId: String,
    val id: String,
    val img: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val objectVersionNumber: Int,
    val owner: String,
    val sort: String,
    val status: String,
    val tenantId: String
)
