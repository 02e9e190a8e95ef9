/*
 * Holds brokerId, asc and desc values, plus four nullable string-list filters.
 */
package com.RalteNex.ebay.model.body

data class GetPositionCustomerListBody(
    val brokerId: String?,
    val asc: String?,
    val desc:String?,
    val industry: List<String>?,
    val familystatus: List<String>?,
    val jobcategory: List<String>?,
    val annualrevenue: List<String>?,
    var customerId: String? = null,
)
