/*
 * Request body wrapping an optional fund item list, which defaults to null when omitted.
 */
package com.RalteNex.ebay.model.body

data class WhGetFundAllocationDetailOtherDataBody(val fundList: List<ReqFundListItem>? = null)
