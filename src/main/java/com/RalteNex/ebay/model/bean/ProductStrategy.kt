package com.RalteNex.ebay.model.bean

/**
 * @Description: 销售政策
 */
data class ProductStrategy(
    val valueCode: String,
    val valueName: String,
    //记录是否被选中
    var custom_selected: Boolean = false
)
