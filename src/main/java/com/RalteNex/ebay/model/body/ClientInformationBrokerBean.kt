/*
 * Holds one client's profile record, with linked broker and related-customer details, as a mutable
 * value object. Every property is nullable and defaults to null, so an empty instance can be built
 * first and filled in field by field.
 */
package com.RalteNex.ebay.model.body

import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover every property, including the mutable ones, and
 * implementing Serializable lets instances pass through Java serialization.
 */
data class ClientInformationBrokerBean(
        var annualIncome: String? = null,
        var birthday: String?    = null,
        var createdBy: String?   = null,
        var creationDate: String? = null,
        var customerCode: String? = null,
        var documentId: String? = null,
        var familyStatus: String? = null,
        var formId: String? = null,
        var id: String? = null,
        var industry: String? = null,
        var jobCategory: String? = null,
        var lastUpdateDate: String? = null,
        var nameOfBroker: String? = null,
        var nameOfCustom: String? = null,
        var numberOfBroker: String? = null,
        var relatedCustomerId: String? = null,
        var relatedCustomerName: String? = null,
        var relatedCustomerHeaderImg: String? = null,
        var objectVersionNumber: Int? = null,
        var owner: String? = null,
        var personalProfile: String? = null,
        var phoneOfCustom: String? = null,
        var region: String? = null,
        var sex: String? = null,
        var status: String? = null,
        var tenantId: String? = null,
        var wechatAccount: String? = null
) : Serializable
