/*
 * Immutable data class grouping an organization's details: its names, registration fields, staff
 * count, scale, profile, and lists of strategies and fund managers.
 */
package com.RalteNex.ebay.model.body

data class DiligenceOrgDetailBean(
    val dueDiligenceStrategys: List<DueDiligenceStrategy>,
    val empNum: Int,
    val fundManagerVos: List<FundManagerVo>,
    val ideaStrategy: String,
    val mainFundType: String,
    val managementScale: String,
    val partyFullName: String,
    val partyId: Int,
    val partyShortName: String,
    val profile: String,
    val recordDate: String,
    val regCd: String
)
