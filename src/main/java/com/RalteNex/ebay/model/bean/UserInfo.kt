/*
 * Holds one user account record as a mutable data class, so equality, hashing, copy and toString
 * come from the constructor properties.
 */
package com.RalteNex.ebay.model.bean

/**
 * All twenty properties are non-null without defaults, so every value must be supplied at
 * construction; three are Int.
 */
data class UserInfo(
    var creationDate: String,
    var documentId: String,
    var formId: String,
    var id: String,
    var idCode: String,
    var isOrgManager: String,
    var isVip: String,
    var jjrstatus: String,
    var lastUpdateDate: String,
    var middlemanActivationStatus: String,
    var middlemanName: String,
    var middlemanType: String,
    var monthAmount: Int,
    var objectVersionNumber: Int,
    var orderAmount: Int,
    var password: String,
    var phoneNumber: String,
    var recommendationCode: String,
    var status: String,
    var tenantId: String
)
