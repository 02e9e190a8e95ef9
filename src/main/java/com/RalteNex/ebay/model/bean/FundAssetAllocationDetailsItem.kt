/*
 * One asset allocation report line giving an item's ratio and market value, where only the text
 * fields are nullable.
 */
package com.RalteNex.ebay.model.bean

data class FundAssetAllocationDetailsItem(
    var reportType: String?,
    var reportDate: String?,
    var reportQuarter: String?,
    var itemName: String?,
    var ratio: Double,
    var marketValue: Double,
    //附加的，用来统计数据
    var custom_additional: Double
)
