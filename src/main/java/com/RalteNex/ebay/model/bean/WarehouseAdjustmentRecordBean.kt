/*
 * Pairs a count with a list of warehouse adjustment record items.
 */
package com.RalteNex.ebay.model.bean

data class WarehouseAdjustmentRecordBean(
    val count: Int,
    val result: List<WarehouseAdjustmentRecordItem>
)
