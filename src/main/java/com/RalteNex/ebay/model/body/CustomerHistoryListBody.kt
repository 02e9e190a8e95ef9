/*
 * Pairs page size and page number with a required CustomerHistoryListCondition.
 */
package com.RalteNex.ebay.model.body

data class CustomerHistoryListBody(
    val pageSize:Int,
    val pageNum:Int,
    val condition: CustomerHistoryListCondition

)
