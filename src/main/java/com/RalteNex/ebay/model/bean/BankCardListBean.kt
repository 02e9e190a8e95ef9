/*
 * Holds one bank card record, serializable so it can be passed as a whole. Equality and hashing
 * both use all twelve constructor properties in declaration order, so any field difference makes
 * two cards unequal.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

data class BankCardListBean(
    val bank: String,
    val bankAccount: String,
    val businessAddress: String,
    val creationDate: String,
    val documentId: String,
    val formId: String,
    val id: String,
    val lastUpdateDate: String,
    val objectVersionNumber: Int,
    val status: String,
    val tabDocId: String,
    val tenantId: String
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The is-check rejects null and other types before any field is read.
        if (other !is BankCardListBean) return false

        if (bank != other.bank) return false
        if (bankAccount != other.bankAccount) return false
        if (businessAddress != other.businessAddress) return false
        if (creationDate != other.creationDate) return false
        if (documentId != other.documentId) return false
        if (formId != other.formId) return false
        if (id != other.id) return false
        if (lastUpdateDate != other.lastUpdateDate) return false
        if (objectVersionNumber != other.objectVersionNumber) return false
        if (status != other.status) return false
        if (tabDocId != other.tabDocId) return false
        if (tenantId != other.tenantId) return false

        return true
    }

    /**
     * Folds each property hash into the running result with multiplier 31, overflowing Int
     * silently, so declaration order affects the value and equal cards always hash alike.
     */
    override fun hashCode(): Int {
        var result = bank.hashCode()
        result = 31 * result + bankAccount.hashCode()
        result = 31 * result + businessAddress.hashCode()
        result = 31 * result + creationDate.hashCode()
        result = 31 * result + documentId.hashCode()
        result = 31 * result + formId.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + lastUpdateDate.hashCode()
        // objectVersionNumber is an Int, so it is added directly rather than through hashCode.
        result = 31 * result + objectVersionNumber
        result = 31 * result + status.hashCode()
        result = 31 * result + tabDocId.hashCode()
        result = 31 * result + tenantId.hashCode()
        return result
    }
}
