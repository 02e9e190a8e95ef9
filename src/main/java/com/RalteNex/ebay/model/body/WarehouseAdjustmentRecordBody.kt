/*
 * Paged request body with a page number, page size and an optional filter condition.
 */
package com.RalteNex.ebay.model.body

data class WarehouseAdjustmentRecordBody(
    //  当前
    var pageNum: Int,
    //  大小
    var pageSize: Int,

    var condition: WarehouseAdjustmentRecordCondition? = null
)
