/*
 * Holds one VIP agreement record as read-only string fields plus an integer version number, and
 * implements Serializable so instances can go through Java serialization.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

data class VipAgreementBean(
    val agreement: String,
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val formId: String,
    val id: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val memberPrice: String,
    val objectVersionNumber: Int,
    val owner: String,
    val status: String,
    val tenantId: String
): Serializable{
    /**
     * Lists all thirteen properties in declaration order, in the same layout as the toString a
     * data class generates.
     */
    override fun toString(): String {
        return "VipAgreementBean(agreement=$agreement, createdBy=$createdBy, creationDate=$creationDate, documentId=$documentId, formId=$formId, id=$id, lastUpdateDate=$lastUpdateDate, lastUpdatedBy=$lastUpdatedBy, memberPrice=$memberPrice, objectVersionNumber=$objectVersionNumber, owner=$owner, status=$status, tenantId=$tenantId)"
    }
}
