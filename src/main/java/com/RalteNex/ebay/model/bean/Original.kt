/*
 * Groups combined performance figures, stored as Doubles, with a list of CombineReturnRate
 * results.
 */
package com.RalteNex.ebay.model.bean

data class Original(
    val maxDrawDownCombine: Double,
    val perfAnnualCombine: Double,
    val perfCombine: Double,
    val resultList: List<CombineReturnRate>,
    val sharpeRatioCombine: Double,
    val volatilityCombine: Double
)
