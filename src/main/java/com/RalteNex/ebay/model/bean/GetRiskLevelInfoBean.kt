/*
 * Groups risk level, validity period and product grade as three required strings.
 */
package com.RalteNex.ebay.model.bean

data class GetRiskLevelInfoBean(
val riskLevel: String,
val validityPeriod: String,
val productGrade: String
)
