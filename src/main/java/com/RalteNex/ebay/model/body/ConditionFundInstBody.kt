/*
 * Wraps one non-null strategy name string, with data class equality and copy.
 */
package com.RalteNex.ebay.model.body

data class ConditionFundInstBody(
    val strategyName:String
)
