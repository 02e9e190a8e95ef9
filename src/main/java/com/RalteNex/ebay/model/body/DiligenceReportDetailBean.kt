/*
 * Holds one due-diligence report as an immutable value made of strings, an Int version number, a
 * list of DueDiligenceReportQA entries and nested typed objects; beyond storing them, it only has
 * the equality, hashing, copy and component functions a data class generates.
 */
package com.RalteNex.ebay.model.body

/**
 * Only dueDiligenceStrategy and mdSecurity are nullable, so only those two need null checks. Every
 * date field is a plain String that is never parsed here.
 */
data class DiligenceReportDetailBean(
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val dueDiligencePerson: String,
    val dueDiligenceReportQAs: List<DueDiligenceReportQA>,
    val dueDiligenceStrategy: DueDiligenceStrategy?,
    val formId: String,
    val id: String,
    val investmentDetails: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    val objectVersionNumber: Int,
    val owner: String,
    val privatefundInstInfo: PrivatefundInstInfo,
    val mdSecurity: MdSecurity?,
    val recentPerformance: String,
    val reportAbstract: String,
    val reportObject: String,
    val reportPosition: String,
    val reportTittle: String,
    val sourceInstitution: String,
    val status: String,
    val strategyId: String,
    val tenantId: String,
    val reportDate: String
)
