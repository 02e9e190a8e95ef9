/*
 * Carries one customer's warehouse-adjustment position and is Serializable; custom_selected is the
 * only mutable field, defaults to false, and counts in equals and hashCode.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

data class WarehouseAdjustmentCustomerPositionBean(
    val billingSource: String,
    val countPosition: Double,
    val customerId: String,
    val customerName: String,
    val headPortraitUrl: String,
    val riskLevel: String,
    val weight: List<Int>,
    var custom_selected:Boolean=false
):Serializable
