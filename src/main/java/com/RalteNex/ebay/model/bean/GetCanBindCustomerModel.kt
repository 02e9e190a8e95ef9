/*
 * Pairs a separately stored count with a mutable list of GetCanBindCustomerBean entries.
 */
package com.RalteNex.ebay.model.bean

data class GetCanBindCustomerModel(
    val count: Int,
    val result: MutableList<GetCanBindCustomerBean>
)
