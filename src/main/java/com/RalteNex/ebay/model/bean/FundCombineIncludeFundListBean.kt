/*
 * Holds one fund's entry in a combination, and can be written and read through Java serialization.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * Equality and hash codes include the mutable weight and strategy fields, so changing them changes
 * both.
 */
data class FundCombineIncludeFundListBean(
    val combineId: String,
    val fundAmount: Int,
    val fundCode: String,
    val fundName: String,
    val fundType: String,
    var weight: Double,
    var fundWeight: Double,
    val id: String,
    var fundStrategy: String,
    var strategy: String,
    var custom_originalWeight: Double
) : Serializable
