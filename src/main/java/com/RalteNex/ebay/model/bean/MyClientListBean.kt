/*
 * Holds one client record, mostly as strings plus a version number and a selection flag;
 * implementing Serializable lets instances go through Java object serialization.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * Only id and customer_selected can change after construction; customer_selected defaults to
 * false, and since data-class equals and hashCode cover every constructor property, toggling it
 * changes equality.
 */
data class MyClientListBean(
        val codeaccounts: String,
        val createdBy: String,
        val creationDate: String?,
        val documentId: String,
        val email: String,
        val formId: String,
        var id: String,
        val lastUpdateDate: String,
        val lastUpdatedBy: String,
        val name: String?,
        val nationality: String,
        val objectVersionNumber: Int,
        val owner: String,
        val phoneNumber: String,
        val position: String,
        val professional: String,
        val status: String,
        val tenantId: String,
        val username: String,
        val wechatid: String,
        val correspondenceaddress: String,
        val area: String?,
        val nickName: String?,
        val profilePictureLink: String?,
        val identityCard: String?,
        val clientGender: String?,
        val customerWechatid: String?,
        var customer_selected: Boolean = false
) : Serializable
