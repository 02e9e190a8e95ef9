/*
 * Pairs an optional index name and ChartLineItem list with a required PositionYieldVosItem list.
 */
package com.RalteNex.ebay.model.bean

data class GetProductPositionYieldChartListBean(
    val idxName: String?,
    val idxData: List<ChartLineItem>?,
    val positionYieldVos: List<PositionYieldVosItem>
)
