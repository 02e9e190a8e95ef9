/*
 * Bundles a non-null IntervalReturnVo list with nullable marketCode and productId strings.
 */
package com.RalteNex.ebay.model.body

data class GetListIntervalIncomeBody(
    val intervalReturnVos: List<IntervalReturnVo>,
    val marketCode: String?,
    val productId: String?,
)
