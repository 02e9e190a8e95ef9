/*
 * Describes one combined fund entry; it is Serializable, and its mutable custom_selected flag
 * starts as false.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

data class GetCombinedFundListByBrokerCodeItem(
    val brokerCode: String,
    val combineDesc: String,
    val combineName: String,
    val createName: String,
    val createTime: String,
    val id: String,
    val window: Int,
    var custom_selected: Boolean = false,
) : Serializable
