package com.RalteNex.ebay.model.bean

/**
 *大类资产配置走势
 */
data class MajorAssetAllocationTrendsBean(
        val itemName:String?,
        val fundAssetAllocationDetails:List<FundAssetAllocationDetailsItem>?,
)
