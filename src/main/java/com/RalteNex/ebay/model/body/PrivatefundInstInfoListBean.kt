/*
 * Holds one result entry's party details together with its list of DueDiligenceStrategy entries.
 */
package com.RalteNex.ebay.model.body

data class PrivatefundInstInfoListBean(
    val dueDiligenceStrategys: List<DueDiligenceStrategy>,
    val empNum: Int,
    val ideaStrategy: String,
    val mainFundType: String,
    val managementScale: String,
    val partyFullName: String,
    val partyId: Long,
    val partyShortName: String,
    val profile: String,
    val recordDate: String,
    val regCd: String,
    var custom_expand: Boolean = false
)
