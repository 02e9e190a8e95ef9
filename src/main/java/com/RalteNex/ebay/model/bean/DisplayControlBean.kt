/*
 * Immutable record of a titled item with an image URL, status, owner and tenant, plus creation and
 * last-update audit fields and a numeric version.
 */
package com.RalteNex.ebay.model.bean

data class DisplayControlBean(
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val formId: String,
    val id: String,
    val imgUrl: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val objectVersionNumber: Int,
    val owner: String,
    val status: String,
    val tenantId: String,
    val title: String
)
