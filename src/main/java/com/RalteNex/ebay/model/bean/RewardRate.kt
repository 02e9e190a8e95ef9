/*
 * Holds three fee and reward figures as Doubles; being Serializable, an instance can be passed
 * whole between components.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

data class RewardRate(
    val applyFee:Double,
    val managementFee:Double,
    val performanceReward:Double
):Serializable
