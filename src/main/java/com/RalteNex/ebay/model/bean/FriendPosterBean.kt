/*
 * Immutable poster record of string identifiers, audit fields, status, title and an image URL; as
 * a data class it gets value equality, copy and component functions.
 */
package com.RalteNex.ebay.model.bean

data class FriendPosterBean(
    val approverId: String,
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
    val posterType: String,
    val processId: String,
    val status: String,
    val tenantId: String,
    val title: String
)
