/*
 * Mutable date and perf pair; both start null when omitted.
 */
package com.RalteNex.ebay.model.bean

class FundMonthlyRiseFallItem(
    var date: String? = null,
    var perf: Double? = null
)
