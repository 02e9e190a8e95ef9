/*
 * Mutable bank card fields all default to null, allowing an empty instance filled in piecewise.
 */
package com.RalteNex.ebay.model.body

data class AddOrUpdateBankCardBody(
        var bank: String? = null,
        var bankAccount: String? = null,
        var businessAddress: String? = null,
        var documentId: String? = null,
        var middlemanId: String? = null,
        var phoneNumber: String? = null
)
