/*
 * Holds one immutable record: mostly strings (dates included, unparsed), a list of reports and
 * nested security and institution objects; only mdSecurity may be null.
 */
package com.RalteNex.ebay.model.body

/**
 * As a data class, equals, hashCode and copy cover all twenty-two fields.
 */
data class DiligencePloyDetailBean(
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val dueDiligenceReports: List<DueDiligenceReport>,
    val formId: String,
    val id: String,
    val investmentResearchSystem: String,
    val investmentStrategy: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val mdSecurity: MdSecurity?,
    val objectVersionNumber: Int,
    val owner: String,
    val privatefundInstInfo: OrgInstInfo,
    val relatedProductid: String,
    val riskControl: String,
    val status: String,
    val strategyAbstract: String,
    val strategyCompanyid: String,
    val strategyName: String,
    val strategyType: String,
    val tenantId: String
)
