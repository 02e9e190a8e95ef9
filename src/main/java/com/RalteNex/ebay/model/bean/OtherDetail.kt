/*
 * Serializable value holding a product's status, risk grade and signing details.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * Only reservationAmount has a default of 0; productStatus and surplusNum must be passed, and
 * every String field may be null.
 */
data class OtherDetail(
    val riskGeade: String?,
    val issueLoc: String?,
    val zstatus: String?,
    val reservationAmount: Int = 0,
    val productStatus: Int,
    val surplusNum: Int,
    val fundType: String?,
    val signMethod: String?,
    val signMethodCN: String?,
    val thumbnail: String?,
): Serializable
