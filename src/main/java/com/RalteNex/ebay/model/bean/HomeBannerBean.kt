/*
 * Describes one home-page banner image record with its URL, index, status and type, plus owner,
 * tenant and audit fields.
 */
package com.RalteNex.ebay.model.bean

/**
 * imgType is the only nullable field.
 */
data class HomeBannerBean(
    val createdBy: String,
    val creationDate: String,
    val documentId: Long,
    val formId: String,
    val id: Long,
    val imgIndex: Int,
    val imgUrl: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val objectVersionNumber: Int,
    val owner: String,
    val status: String,
    val tenantId: String,
    val exhibit:String,
    val imgType:String?
)
