/*
 * Filter nested in WarehouseAdjustmentRecordBody that carries one required broker id.
 */
package com.RalteNex.ebay.model.body

data class WarehouseAdjustmentRecordCondition(
    val brokerId: String
)
