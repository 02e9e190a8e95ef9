/*
 * Mutable fund entry holding code, type, and original versus current weight, all nullable.
 */
package com.RalteNex.ebay.model.body

data class ReqFundListItem(
    var fundCode: String?= null,
    var fundType: String? = null,
    var originalFundWeight: Double? = null, //原始权重
    var fundWeight:Double? = null//当前权重
)
