/*
 * Pairs optimized and original extra detail data for a fund allocation.
 */
package com.RalteNex.ebay.model.bean

data class WhGetFundAllocationDetailOtherDataBean(
    val optimized: OptimizedOtherData,
    val original: OriginalOtherData
)
