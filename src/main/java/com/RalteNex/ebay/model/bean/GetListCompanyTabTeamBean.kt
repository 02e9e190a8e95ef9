/*
 * Immutable record of one team member, holding profile text, contact, workflow identifiers and
 * audit fields. Every property is non-null and has no default, so a value for each must be given
 * when it is built, and data-class equality compares all of them.
 */
package com.RalteNex.ebay.model.bean

data class GetListCompanyTabTeamBean(
    val affiliatedCompany: String,
    val affiliatedCompanyName: String,
    val approverId: String,
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val education: String,
    val formId: String,
    val fundManagerImg: String,
    val id: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val name: String,
    val objectVersionNumber: Int,
    val owner: String,
    val personalProfile: String,
    val phoneNumber: String,
    val processId: String,
    val representativeProducts: String,
    val status: String,
    val tenantId: String,
    val years: Double,
    val position: String
)
