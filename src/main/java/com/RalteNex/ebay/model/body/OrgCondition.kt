/*
 * Holds a nullable orgId, order strings and page-count bounds.
 */
package com.RalteNex.ebay.model.body

class OrgCondition(
    var orgId: String?,
    var dateOrder: String?,
    var pageOrder: String?,
    industryL: ArrayList<String>?,
    var pageCountHigh: Long?,
    var pageCountLow: Long?
) {
    /**
     * industryL is only a constructor parameter, so its list is kept here as industryList.
     */
    var industryList: List<String>? = industryL
}
