/*
 * Groups four lists of customer filter options; any list may be null, so check before iterating.
 */
package com.RalteNex.ebay.model.bean

data class GetCustomerFilterDataBean(
    val familystatus: MutableList<CustomerFilterItem>?,
    val jobcategory: MutableList<CustomerFilterItem>?,
    val annualrevenue: MutableList<CustomerFilterItem>?,
    val industry: MutableList<CustomerFilterItem>?
)
