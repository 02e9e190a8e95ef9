/*
 * Holds one record of twenty-one fixed fields as an immutable, Serializable value; every field is
 * non-null, so whatever builds it must supply each value, with objectVersionNumber as the only
 * number.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * As a data class, equality, hashCode and copy cover every field, so two records differing only in
 * lastUpdateDate compare unequal.
 */
data class MyExposureListBean (
    val companyArea: String,
    val confirmationDate: String,
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val expiryDate: String,
    val formId: String,
    val fundInstitutionName: String,
    val fundingInstitution: String,
    val fundingInstitutionState: String,
    val id: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val name: String,
    val objectVersionNumber: Int,
    val owner: String,
    val status: String,
    val tabDocId: String,
    val tenantId: String,
    val customerId: String,
    val profilePictureLink: String
) : Serializable
