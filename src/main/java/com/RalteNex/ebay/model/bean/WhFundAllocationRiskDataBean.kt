/*
 * Holds optimized and original risk data, both of the same RiskDataBean type.
 */
package com.RalteNex.ebay.model.bean

data class WhFundAllocationRiskDataBean(
    val optimized: RiskDataBean,
    val original: RiskDataBean
)
