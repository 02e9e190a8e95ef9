/*
 * Holds filter strings; schemeTitle defaults to null, so callers may omit it.
 */
package com.RalteNex.ebay.model.body

data class GetInvestmentSchemeListBodyCondition(
    val brokerCode: String?,
    val isTemplate: String?,
    val schemeTitle: String? = null,
)
