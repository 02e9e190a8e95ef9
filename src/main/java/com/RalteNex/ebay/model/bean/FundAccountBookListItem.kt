/*
 * Holds one fund product entry; only the two ids and fund company may be null, and syncFlag is the
 * sole mutable field, defaulting to false.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * Implements Serializable for Java object serialization; every property type here is itself
 * serializable.
 */
data class FundAccountBookListItem(
    val productId: String?,
    val positionId: String?,
    val accumulativeEarnings: Double,
    val fundManager: String,
    val fundCompany: String?,
    val lastWeekYield: Double,
    val positionEarnings: Double,
    val positionYield: Double,
    val productArea: String,
    val productEarnings: Double,
    val productName: String,
    val productTypeCode: String,
    val productTypeName: String,
    val productRecordCd: String,
    val productPosition: Double,  //持仓份额
    val productPrincipal: Double, //持仓本金
    val productUrl: String,
    val productYield: Double,
    val sumPosition: Double,
    var syncFlag: Boolean = false,
):Serializable
